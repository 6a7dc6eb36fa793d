package de.almelor.project.android.baseui.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

import app.base.event.ActivityResult;
import app.base.event.FragmentConfig;
import app.res.colors.ViewIds;
import app.ui.base.BaseActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasFragmentTest {

    public static class HostActivity extends BaseActivity {
        final CanvasFragment fragment = new CanvasFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(app.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(DEFAULT_ACTIVITY_LAYOUT);
            Bundle args = new Bundle();
            args.putInt("CanvasFragment_DrawingType", CanvasExportMode.SIGNING.ordinal());
            args.putInt("CanvasFragment_RequestCode", 7);
            fragment.setArguments(args);
            fragment.setFileName("form_sign.png");
            addFragment(new FragmentConfig(fragment));
        }
    }

    private ActivityResult result;

    @Subscribe
    public void onResult(ActivityResult event) { result = event; }

    /** A signature drawn on the canvas is stored as a PNG file and handed back under the request code. */
    @Test
    public void drawnSignatureIsStored() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        View canvas = host.fragment.getView().findViewById(ViewIds.fragment_canvas_canvas);
        canvas.layout(0, 0, 200, 100);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, 80, 0));

        EventBus.getDefault().register(this);
        try {
            host.fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_canvas_done));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(7, result.getResultCode());
        File file = new File(result.getItems().get(0).getPath());
        assertEquals("form_sign.png", file.getName());
        assertTrue(BitmapFactory.decodeFile(file.getPath()).getWidth() > 0);
    }
}
