/* Stand-in for the Oppo ad SDK (com.heytap.msp.mobad): native template (feed) ad; loads one ad view, which
   shows (onAdShow) once on screen. */
package com.heytap.msp.mobad.api.ad;

import standin.Placeholder;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.Collections;

public class NativeTempletAd extends StandInAd {
    private final INativeTempletAdListener listener;

    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> listener.onAdSuccess(Collections.singletonList(new TempletView())),
                (code, msg) -> listener.onAdFailed(new NativeAdError(code, msg)));
    }

    private class TempletView extends StandInAd implements INativeTempletAdView {
        TempletView() {
            super(NativeTempletAd.this.context, NativeTempletAd.this.posId);
            loaded = true;
            Placeholder.whenAttached(placeholder(context, () -> listener.onAdClick(this), () -> listener.onAdClose(this)),
                    () -> listener.onAdShow(this));
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void render() {
            // Render succeeds at once here and never fails, while the Oppo SDK renders the
            // template itself and can answer with onRenderFailed instead.
            listener.onRenderSuccess(this);
        }

        @Override
        public void destroy() {
            destroyAd();
        }
    }
}
