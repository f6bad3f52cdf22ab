package vn.belnevio.moneymoney;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
