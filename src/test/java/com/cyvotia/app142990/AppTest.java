package com.cyvotia.app142990;

import com.cyvotia.app142990.activity.MainActivity;

import org.junit.After;
import org.junit.Before;

/** Base of the tests that start on the main screen with the home feed from the stub server. */
public abstract class AppTest {
    protected final AppDriver driver = new AppDriver();
    protected MainActivity main;

    @Before
    public void startApp() throws Exception {
        // The server must be up before launch, because the home feed loads at once.
        driver.startServer();
        main = driver.launchHome();
    }

    @After
    public void endApp() throws Exception {
        // endProcess runs before the server stops, while the systems can still finish their work.
        driver.endProcess();
        driver.stopServer();
    }
}
