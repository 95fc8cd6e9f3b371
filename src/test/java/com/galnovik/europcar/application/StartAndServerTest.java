/*
 * Checks that the application class starts and opens the guide map, and that a login request sent
 * through HttpManager reaches the shared server and comes back to the listener: a success arrives
 * as a LoginBean in bean, and a failure as text in errors plus a toast. awaitAnswer polls the main
 * looper until either field changes.
 */
package com.galnovik.europcar.application;

import com.android.volley.Response;
import com.galnovik.europcar.ui.guide.GuideMapActivity;
import com.galnovik.europcar.ui.login.LoginBean;
import com.galnovik.europcar.util.Utils;
import com.galnovik.europcar.util.httpUtils.HttpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.host.HostRunner;
import stub.host.Screen;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start, and a server request through HttpManager/HttpGetData into a ResponseBean. */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class StartAndServerTest {
    /**
     * Collects the text of each onUiError call; if it stays empty, no error arrived.
     */
    private final StringBuilder errors = new StringBuilder();
    /**
     * Set only by the success callback, so it stays null until a successful answer arrives.
     */
    private Object bean;

    private final HttpManager.OnUiChangeListener listener = new HttpManager.OnUiChangeListener() {
        @Override
        public void onUichangeBefore(String command) {
        }

        @Override
        public void onUichangeAfter(String command, Object res) {
            bean = res;
        }

        @Override
        public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {
        }

        @Override
        public void onUiError(String command, String error) {
            errors.append(error);
        }
    };

    @Before
    public void fresh() {
        StubServer.shared().reset();
    }

    @Test
    public void theApplicationStartsAndShowsTheLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EuropCarApplication);
        Screen screen = Screen.launch();
        assertEquals(GuideMapActivity.class, screen.activity().getClass());
        // show() describes the screen, starting with the class of the activity on top.
        assertTrue(screen.show().startsWith("activity: " + GuideMapActivity.class.getName()));
    }

    @Test
    public void statusOneReachesTheSuccessPathAsTheBean() {
        login("123456");
        LoginBean login = (LoginBean) bean;
        assertEquals(1, login.getStatus());
        assertEquals("101", login.getUid());
        assertEquals("", errors.toString());
    }

    @Test
    public void anotherStatusShowsTheServersInfo() {
        login("654321");
        assertNull(bean);
        assertEquals("密码错误", errors.toString());
        // The server's error text is also shown as a toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Another screen takes the manager and asks before the first answer is in: each gets its own. */
    @Test
    public void theAnswerGoesToTheScreenThatAsked() {
        // The first screen asks with the right password; a second listener that ignores everything
        // then asks for another user with an empty password. The first listener receiving uid
        // "101" and no error shows that each answer went to the listener that asked for it.
        HttpManager.getHttpMangerInstance(listener, RuntimeEnvironment.getApplication())
                .actionLogin("/Index/Login", "13800000001", Utils.getSubMd5(Utils.MD5("123456")));
        HttpManager.getHttpMangerInstance(new HttpManager.OnUiChangeListener() {
            @Override
            public void onUichangeBefore(String command) {
            }

            @Override
            public void onUichangeAfter(String command, Object res) {
            }

            @Override
            public <T extends Response> void onUichangeAfter(String command, ArrayList<T> list) {
            }

            @Override
            public void onUiError(String command, String error) {
            }
        }, RuntimeEnvironment.getApplication()).actionLogin("/Index/Login", "13800000002", "");
        awaitAnswer();
        assertEquals("101", ((LoginBean) bean).getUid());
        assertEquals("", errors.toString());
    }

    private void login(String password) {
        HttpManager.getHttpMangerInstance(listener, RuntimeEnvironment.getApplication())
                .actionLogin("/Index/Login", "13800000001", Utils.getSubMd5(Utils.MD5(password)));
        awaitAnswer();
    }

    private void awaitAnswer() {
        // Up to 100 rounds of running the main looper for 50 ms and sleeping 50 ms, about 10
        // seconds in all, stopping as soon as a bean or an error arrives. The sleep gives the
        // request's other thread time to work, and the looper run delivers any callbacks it
        // posted.
        for (int i = 0; i < 100 && bean == null && errors.length() == 0; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption is not lost.
                Thread.currentThread().interrupt();
            }
        }
    }
}
