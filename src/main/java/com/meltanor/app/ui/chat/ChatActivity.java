/*
 * Hosts the chat screen. It starts with ChatFragment, injects its presenter from the app's
 * component holder, and hands the presenter this view and the event uuid from the launching
 * intent. On each resume it waits 250 ms, loads the blurred image file named in the intent as the
 * window background, and then fades out the mask layer. Activity results and destruction are
 * passed on to the presenter, and the view component is released only when the activity is
 * finishing.
 */
package com.meltanor.app.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.chat.di.ChatComponent;
import com.meltanor.app.ui.chat.fragments.ChatFragment;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import javax.inject.Inject;

public class ChatActivity extends BaseActivity implements ChatContract.MainView {

    /**
     * Both extra keys carry the full class name as a prefix so they cannot clash with other extras
     * in the same intent.
     */
    private static final String ARG_BLUR_URI = "com.meltanor.app.ui.chat.ChatActivity.ARG_BLUR_URI";
    private static final String ARG_EVENT_UUID = "com.meltanor.app.ui.chat.ChatActivity.ARG_EVENT_UUID";

    /**
     * Both values travel as string extras. A null or empty uuid makes init skip the presenter's
     * setView and makes getEventUuid return null. A null or empty path means no background is
     * loaded.
     */
    public static Intent newIntent(Context packageContext, String blurredBackgroundUri, String eventUuid) {
        Intent i = new Intent(packageContext, ChatActivity.class);
        i.putExtra(ARG_BLUR_URI, blurredBackgroundUri);
        i.putExtra(ARG_EVENT_UUID, eventUuid);
        return i;
    }

    @Inject
    ChatContract.Presenter mPresenter;

    private ImageView mIvBackr;
    private RelativeLayout mRelMainChat;
    RelativeLayout mRelMask;

    @Override
    protected Fragment createStartFragment() {
        return ChatFragment.newInstance();
    }

    @Override
    protected void init() {
        // Injection has to come before mPresenter is used below. The component is looked up by
        // this activity's class and cast to ChatComponent, so the holder must return a
        // ChatComponent for that class or the cast throws.
        Lgi.p("Chaat activity INIT!!");
        ((ChatComponent) FlockApp.getApp(getActivity()).getComponentsHolder()
                .getViewComponent(getActivity().getClass()))
                .inject(this);

        mIvBackr = findViewById(R.id.iv_blurred_backr);
        mRelMainChat = findViewById(R.id.rel_main_chat);
        mRelMask = findViewById(R.id.rel_mask);

        // Without a non-empty uuid the presenter is never given this view.
        String eventUuid = getIntent().getStringExtra(ARG_EVENT_UUID);
        if (eventUuid != null && eventUuid.length() > 0) {
            mPresenter.setView(this, eventUuid);
        }
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.activity_base_chat;
    }

    @Override
    public String getEventUuid() {
        // An empty extra is turned into null, so callers only need to check for null.
        String eventUuid = getIntent().getStringExtra(ARG_EVENT_UUID);
        if (eventUuid != null && eventUuid.length() > 0) {
            return eventUuid;
        } else return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on the main thread, so this Handler posts the load back to the main
        // thread.
        final Handler handler = new Handler();
        if (getIntent() != null) {
            String blurredBackrUri = getIntent().getStringExtra(ARG_BLUR_URI);
            if (blurredBackrUri != null && blurredBackrUri.length() > 0) {
                File photoFile = new File(blurredBackrUri);
                // This runs on every resume, so coming back to the activity loads the background
                // file again after 250 ms.
                handler.postDelayed(() -> loadBackground(photoFile), 250);
            } else {
                Lgi.p("Blurred backr uri == null !!!");
            }
        } else {
            Lgi.p("Blurred backr uri == null !!!");
        }
    }

    @Override
    public void setTransparent() {
        // Hides the mask and clears the layout's background (resource 0 removes it), so the window
        // background shows through.
        mRelMask.setVisibility(View.GONE);
        mRelMainChat.setBackgroundResource(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onMainViewResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before super.onDestroy runs.
        mPresenter.onMainViewDestroy();
        super.onDestroy();
        // isFinishing is false when the activity is destroyed only for recreation, such as a
        // rotation, so the component is kept for the new instance.
        if (isFinishing()) {
            FlockApp.getApp(this).getComponentsHolder()
                    .releaseActivityComponent(getClass());
        }
    }


    private void loadBackground(File file) {
        Lgi.p("Blurred file: " + file.getAbsolutePath());
        final Handler handler = new Handler();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap becomes the window background, and 125 ms later the mask fades out
                // slowly to reveal it.
                getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                handler.postDelayed(() -> {
                    GraphicUtils.fadeOutView(mRelMask, ChatActivity.this, GraphicUtils.FadeType.SLOW, null);
                }, 125);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failure is only logged, so the mask stays visible.
                Lgi.err(e.getMessage(), e);
            }

            @Override
            public void onPrepareLoad(final Drawable placeHolderDrawable) {
            }
        };
        // NO_CACHE skips the memory cache for both reads and writes, so the file is decoded again
        // each time and new content at the same path is picked up.
        Picasso.get()
                .load(file.getAbsoluteFile())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(target);
    }
}
