package com.zalbero.sdk.cn.view.event;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evralia.sdk.DesktopActivity;
import com.evralia.sdk.DesktopSessionTest;
import com.evralia.sdk.FlutterCalls;
import com.evralia.sdk.R;
import com.evralia.stubs.ShadowQdpBigger;
import com.module.qjdesktop.nvstream.jni.QdpBigger;
import com.module.qjdesktop.nvstream.jni.SingleThreadUtils;
import com.zalbero.sdk.cn.bean.ScreenKeyBean;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.ServerType;
import com.zalbero.sdk.cn.view.key.BaseKeyView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteInputTest {
    private FlutterCalls flutter;
    private ActivityController<DesktopActivity> session;
    private TouchEventView screen;

    @After
    public void tearDown() {
        session.destroy();
        ShadowQdpBigger.reset();
        RayConfig.serverType = ServerType.WIN;
    }

    /** A session on a Windows (0) or Mac (2) server in touch (0) or mouse (1) mode. */
    private void connect(int typeIndex, int interactionMode) {
        if (session != null) session.destroy();
        flutter = new FlutterCalls(Robolectric.buildActivity(Activity.class).setup().get());
        session = DesktopSessionTest.connect(flutter,
                DesktopSessionTest.sessionMap(45001, typeIndex, "{\"interactionMode\":" + interactionMode + "}"));
        screen = session.get().findViewById(R.id.desktop_screen);
        ShadowQdpBigger.calls.clear();
    }

    /** Pointers are {id, x, y}; buttons < 0: fingers, else a mouse with that button state. */
    private static MotionEvent event(int action, int buttons, float[]... pointers) {
        PointerProperties[] props = new PointerProperties[pointers.length];
        PointerCoords[] coords = new PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            props[i] = new PointerProperties();
            props[i].id = (int) pointers[i][0];
            props[i].toolType = buttons < 0 ? TOOL_TYPE_FINGER : TOOL_TYPE_MOUSE;
            coords[i] = new PointerCoords();
            coords[i].x = pointers[i][1];
            coords[i].y = pointers[i][2];
            coords[i].setAxisValue(AXIS_VSCROLL, 1f);
        }
        return MotionEvent.obtain(0, 0, action, pointers.length, props, coords, 0, Math.max(buttons, 0), 1, 1, 0, 0,
                buttons < 0 ? InputDevice.SOURCE_TOUCHSCREEN : InputDevice.SOURCE_MOUSE, 0);
    }

    private static float[] p(int id, float x, float y) {
        return new float[]{id, x, y};
    }

    private void key(int keyCode, int meta) throws Exception {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            session.get().dispatchKeyEvent(new KeyEvent(0, 0, action, keyCode, 0, meta));
        }
        SingleThreadUtils.get().submit(() -> { }).get(); // keys are sent on the stream worker
    }

    private static List<String> sent() {
        return ShadowQdpBigger.calls;
    }

    @Test
    public void touchesOnAWindowsSessionArriveAsWindowsTouchClampedToTheInputSize() {
        connect(0, 0);
        screen.dispatchTouchEvent(event(ACTION_DOWN, -1, p(0, 0, 0)));
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        float[] far = p(1, screen.getWidth() + 50, screen.getHeight() + 50);
        screen.dispatchTouchEvent(event(ACTION_POINTER_DOWN | second, -1, p(0, 0, 0), far));
        screen.dispatchTouchEvent(event(ACTION_POINTER_UP | second, -1, p(0, 0, 0), far));
        screen.dispatchTouchEvent(event(ACTION_UP, -1, p(0, 0, 0)));
        // down 0x10006, update 0x20006, up 0x40000; finger ids count from 1; inside 470x320
        String one = " fingers=[1] x=[0] y=[0] w=[10] h=[10]", two = " fingers=[1,2] x=[0,469] y=[0,319] w=[10,10] h=[10,10]";
        assertEquals(Arrays.asList("winTouch count=1 actions=[65542]" + one,
                "winTouch count=2 actions=[131078,65542]" + two, "winTouch count=2 actions=[131078,131078]" + two,
                "winTouch count=2 actions=[131078,262144]" + two, "winTouch count=1 actions=[131078]" + one,
                "winTouch count=1 actions=[262144]" + one), sent());
    }

    @Test
    public void aCancelledTouchLiftsItsFingerBeforeTheNextGesture() {
        connect(0, 0);
        screen.dispatchTouchEvent(event(ACTION_DOWN, -1, p(0, 0, 0)));
        screen.dispatchTouchEvent(event(ACTION_CANCEL, -1, p(0, 0, 0)));
        screen.dispatchTouchEvent(event(ACTION_DOWN, -1, p(0, 0, 0)));
        screen.dispatchTouchEvent(event(ACTION_UP, -1, p(0, 0, 0)));
        String one = " fingers=[1] x=[0] y=[0] w=[10] h=[10]";
        assertEquals(Arrays.asList("winTouch count=1 actions=[65542]" + one, "winTouch count=1 actions=[262144]" + one,
                "winTouch count=1 actions=[65542]" + one, "winTouch count=1 actions=[131078]" + one,
                "winTouch count=1 actions=[262144]" + one), sent());
    }

    @Test
    public void mouseButtonsMovesWheelAndOnScreenKeysArriveAsMouseInput() {
        connect(0, 1);
        float x = screen.getWidth() / 2f, y = screen.getHeight() / 2f;
        screen.dispatchGenericMotionEvent(event(ACTION_HOVER_MOVE, 0, p(0, x, y)));
        screen.dispatchGenericMotionEvent(event(ACTION_BUTTON_PRESS, BUTTON_PRIMARY | BUTTON_SECONDARY, p(0, x, y)));
        // the left button goes up while the right one stays down
        screen.dispatchGenericMotionEvent(event(ACTION_BUTTON_RELEASE, BUTTON_SECONDARY, p(0, x, y)));
        screen.dispatchGenericMotionEvent(event(ACTION_SCROLL, 0, p(0, x, y)));
        screen.dispatchGenericMotionEvent(event(ACTION_BUTTON_RELEASE, 0, p(0, x, y)));
        String move = "mouseMove x=235 y=160 dx=0 dy=0 screen=0 move=1";
        assertEquals(Arrays.asList(move,
                move, "mouseButton down=true button=1", move, "mouseButton down=true button=3",
                move, "mouseButton down=false button=1", "mouseWheel amount=1",
                move, "mouseButton down=false button=3"), sent());

        // in mouse mode a finger presses the left button where it lands
        ShadowQdpBigger.calls.clear();
        screen.dispatchTouchEvent(event(ACTION_DOWN, -1, p(0, x, y)));
        screen.dispatchTouchEvent(event(ACTION_UP, -1, p(0, x, y)));
        assertEquals(Arrays.asList(move, "mouseButton down=true button=1", move, "mouseButton down=false button=1"), sent());

        // an on-screen mouse key (type 30) presses its button
        ShadowQdpBigger.calls.clear();
        ScreenKeyBean bean = new ScreenKeyBean();
        bean.keyBoardType = 30;
        bean.clickKeyCode = 3;
        bean.viewClassName = BaseKeyView.class.getName();
        bean.widthPercent = bean.heightPercent = 0.1;
        screen.addKeyView(Arrays.asList(bean), true);
        screen.getViewTreeObserver().dispatchOnGlobalLayout();
        BaseKeyView keyView = (BaseKeyView) screen.getChildAt(screen.getChildCount() - 1);
        keyView.dispatchTouchEvent(event(ACTION_DOWN, -1, p(0, 1, 1)));
        keyView.dispatchTouchEvent(event(ACTION_UP, -1, p(0, 1, 1)));
        assertEquals(Arrays.asList("mouseButton down=true button=3", "mouseButton down=false button=3"), sent());
    }

    @Test
    public void keysGoToTheWindowsKeyboardOrThroughTheMacTranslator() throws Exception {
        connect(0, 1);
        key(KeyEvent.KEYCODE_C, KeyEvent.META_CTRL_ON);
        String flags = " control=true shift=false alt=false extended=false num=false caps=false scroll=false";
        assertEquals(Arrays.asList("keyboard down=true key=67" + flags, "keyboard down=false key=67" + flags), sent());

        // a Mac gets the Mac key code (C is 8); Break has none and is dropped
        connect(2, 1);
        key(KeyEvent.KEYCODE_C, KeyEvent.META_CTRL_ON);
        key(KeyEvent.KEYCODE_BREAK, 0);
        flags = " control=true shift=false alt=false command=false meta=false caps=false";
        assertEquals(Arrays.asList("macKeyboard down=true key=8" + flags, "macKeyboard down=false key=8" + flags), sent());
    }

    @Test
    public void nothingArrivesWithInputSwitchedOffOrBeforeTheStreamConnects() throws Exception {
        connect(0, 0);
        flutter.call("controlSwitch", DesktopSessionTest.list(null, false, null, null));
        ShadowQdpBigger.calls.clear();
        screen.dispatchTouchEvent(event(ACTION_DOWN, -1, p(0, 5, 5)));
        screen.dispatchTouchEvent(event(ACTION_UP, -1, p(0, 5, 5)));
        key(KeyEvent.KEYCODE_A, 0);
        assertEquals("[]", sent().toString());

        flutter.call("controlSwitch", DesktopSessionTest.list(null, true, null, null));
        QdpBigger.isConnect = false;
        ShadowQdpBigger.calls.clear();
        screen.dispatchTouchEvent(event(ACTION_DOWN, -1, p(0, 5, 5)));
        screen.dispatchTouchEvent(event(ACTION_UP, -1, p(0, 5, 5)));
        key(KeyEvent.KEYCODE_A, 0);
        assertEquals("[]", sent().toString());
    }
}
