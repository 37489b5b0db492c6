package com.cyvotia.app142990;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app142990.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        driver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        driver.endProcess();
        driver.stopServer();
    }

    @Test
    public void launcherShowsSplashThenMainWithHomeFeed() throws Exception {
        MainActivity main = driver.launch();
        ListView list = (ListView) main.findViewById(R.id.feedview);
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.feedview) && list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("News", ((TextView) main.findViewById(R.id.sliderText)).getText().toString());
    }
}
