/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): one loaded native template ad. */
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    View getAdView();

    void render();

    void destroy();
}
