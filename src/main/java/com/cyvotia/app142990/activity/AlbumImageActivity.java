/*
 * Full-screen viewer for one album image. onCreate reads the "url" and "caption" extras and wraps
 * the flipper, image and caption views in an AlbumLoadMessageHandler. It then asks the image cache
 * for the url, passing an ImageLoadCallback bound to this activity. IMAGE_LOADED messages then
 * reach that handler through BaseActivity's message Handler on the main thread, and onDestroy
 * disposes the handler.
 */
package com.cyvotia.app142990.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.album.callback.ImageLoadCallback;
import com.cyvotia.app142990.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app142990.message.Messages;
import com.cyvotia.app142990.systems.LogSystem;

/**
 * Full-screen viewer for one album image, shown while the image cache loads the "url" extra; the
 * result arrives as message IMAGE_LOADED.
 */
public class AlbumImageActivity extends BaseActivity {

    private ImageLoadCallback callback;
    private AlbumLoadMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_image_view);
        final ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        final ImageView imageView = (ImageView) findViewById(R.id.album_image);
        final TextView captionView = (TextView) findViewById(R.id.album_caption);
        // Starts on the flipper's first child before the load begins; the handler built below is
        // given the flipper, so later view changes are left to it.
        flipper.setDisplayedChild(0);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; a missing "url" key yields a null url passed to the cache.
        final String url = getIntent().getExtras().getString("url");
        final String caption = getIntent().getExtras().getString("caption");
        // Disposes a handler left from an earlier onCreate on the same instance before it is
        // replaced.
        if (handler != null) {
            LogSystem.getLogger().info("Disposing image");
            handler.dispose();
        }
        handler = new AlbumLoadMessageHandler(flipper, imageView, captionView, url, caption);
        // The callback gets this activity; load results come back through the message handler as
        // IMAGE_LOADED.
        callback = new ImageLoadCallback(this);
        SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);
    }

    @Override
    protected void handleThreadMessage(Message msg) {
        // Image load finished
        if (msg.what == Messages.IMAGE_LOADED) {
            // The activity is passed along with the message so the handler can act on this screen.
            handler.handleMessage(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is still null if onCreate threw before creating it.
        if (handler != null) {
            LogSystem.getLogger().info("Disposing image");
            handler.dispose();
        }
        super.onDestroy();
    }


}
