package prileto.com.traffic_citation.activity;

import org.junit.Test;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void logsInWithUserAndPassword() {
        LoginActivity login = logIn("jsample", "secret1");
        assertEquals(MainActivity.class, nextStarted(login));
        assertTrue(MyUtil.isALoggedUser(login));
    }
}
