package dralara.app.dictionary2.ads;

import android.app.Activity;

/**
 * Stand-in for the consent SDK, which isn't served: setGdpr asks nothing.
 */
public class Gdpr {

    public Gdpr(Activity activity) {
    }

    public void setGdpr() {
    }
}
