/*
 * Holds a current screen and a pending next one. setScreen() shows and sizes the next screen. Each
 * render() then either draws the current screen, or, while a transition runs, draws both screens
 * into two frame buffers and has the transition blend them, until time t reaches its duration and
 * the next screen becomes current. The frame buffers and the batch are made on the first setScreen
 * at the window's size at that time; the resize() shown here does not remake them. dispose()
 * releases the screens and the GL objects, then nulls them.
 */
package vn.belnevio.moneymoney.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import vn.belnevio.moneymoney.screens.transitions.ScreenTransition;

/**
 * A game that shows one screen at a time and can pass from one to the next through a
 * transition. GL objects are made on the first setScreen, not in the constructor.
 */
public abstract class DirectedGame implements ApplicationListener {
    private AbstractGameScreen currScreen;
    private AbstractGameScreen nextScreen;
    private FrameBuffer currFbo;
    private FrameBuffer nextFbo;
    private SpriteBatch batch;
    private ScreenTransition screenTransition;
    /**
     * Seconds spent in the running transition; it is capped at the duration and reset to zero by
     * each setScreen.
     */
    private float t;

    public void setScreen(AbstractGameScreen screen) {
        setScreen(screen, null);
    }

    /**
     * The new screen gets show() and then resize() before its first render, so a screen may build
     * its state in show() and depend on it in resize() and render().
     */
    public void setScreen(AbstractGameScreen screen, ScreenTransition screenTransition) {
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();
        if (batch == null) {
            currFbo = new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);
            nextFbo = new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);
            batch = new SpriteBatch();
        }
        nextScreen = screen;
        nextScreen.show();
        nextScreen.resize(w, h);
        this.screenTransition = screenTransition;
        t = 0;
    }

    /**
     * Renders the current screen; while a transition runs, renders both screens into frame
     * buffers and lets the transition blend them.
     */
    @Override
    public void render() {
        float deltaTime = Gdx.graphics.getDeltaTime();
        // With no screen pending, only the current screen is drawn, and nothing is drawn before
        // the first setScreen.
        if (nextScreen == null) {
            if (currScreen != null) {
                currScreen.render(deltaTime);
            }
            return;
        }
        float duration = screenTransition == null ? 0 : screenTransition.getDuration();
        // For example, with a 0.75 second fade and frames of about 0.016 seconds, t reaches 0.75
        // after about 47 frames; the min keeps it from passing the duration.
        t = Math.min(t + deltaTime, duration);
        // With no transition the duration is 0, so t is at least 0 on the first render and the
        // swap happens at once, and the blend with its t / duration division is never reached.
        if (t >= duration) {
            if (currScreen != null) {
                // The outgoing screen is hidden here but not disposed.
                currScreen.hide();
            }
            currScreen = nextScreen;
            nextScreen = null;
            screenTransition = null;
            currScreen.render(deltaTime);
            return;
        }
        currFbo.begin();
        if (currScreen != null) {
            currScreen.render(deltaTime);
        } else {
            // With no current screen, as at start-up, the outgoing picture is plain black, so the
            // first screen fades in from black.
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        currFbo.end();
        nextFbo.begin();
        nextScreen.render(deltaTime);
        nextFbo.end();
        // Here t is below the duration, so the blend value stays in [0, 1) and goes up each frame.
        screenTransition.render(batch, currFbo.getColorBufferTexture(), nextFbo.getColorBufferTexture(), t / duration);
    }

    @Override
    public void resize(int width, int height) {
        if (currScreen != null) {
            currScreen.resize(width, height);
        }
        if (nextScreen != null) {
            nextScreen.resize(width, height);
        }
    }

    @Override
    public void pause() {
        if (currScreen != null) {
            currScreen.pause();
        }
    }

    @Override
    public void resume() {
        if (currScreen != null) {
            currScreen.resume();
        }
    }

    /**
     * Disposes the screens and the GL objects; a second call finds nothing left.
     */
    @Override
    public void dispose() {
        // A screen that is still pending is released too, so quitting in the middle of a
        // transition releases both screens.
        for (AbstractGameScreen screen : new AbstractGameScreen[]{currScreen, nextScreen}) {
            if (screen != null) {
                screen.hide();
                screen.dispose();
            }
        }
        currScreen = null;
        nextScreen = null;
        // A non-null batch means setScreen has created the frame buffers, so all three are
        // released together and the nulled batch stops a second release.
        if (batch != null) {
            currFbo.dispose();
            nextFbo.dispose();
            batch.dispose();
            batch = null;
        }
    }
}
