/*
 * Platform hook that lets shared game code show a short message.
 */
package vn.belnevio.moneymoney.game;

public interface ActionResolver {

    void showToast(CharSequence text);
}
