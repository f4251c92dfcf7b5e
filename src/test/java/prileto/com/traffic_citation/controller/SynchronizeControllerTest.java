/*
 * Checks SynchronizeController.uploadAllLocalDataToServer. Citations, gate traffic and citation
 * photos saved on the device go to the test server, the reference tables are refilled from the
 * answer, and a second sync adds no duplicates. Further tests cover the local purge of uploaded
 * data older than a month, photos held back while a citation is being written, and a server that
 * cannot be reached. Helpers save citations and traffic rows as the app does and count what the
 * server holds. Each sync runs in the background, so the tests wait for the success toast, for the
 * sync date to change or for the menu to return, and reset the toasts between syncs.
 */
package prileto.com.traffic_citation.controller;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BusinessOrHouseInfo;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;
import prileto.com.traffic_citation.bean.Traffic;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.database.CitationTypeDAO;
import prileto.com.traffic_citation.database.CitationsInfoDAO;
import prileto.com.traffic_citation.database.CitationsRelationShipViolationsDAO;
import prileto.com.traffic_citation.database.ImagesCitationDAO;
import prileto.com.traffic_citation.database.SequenceTransactionDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.SynchronizeProcessDAO;
import prileto.com.traffic_citation.database.TrafficCitationDBHelper;
import prileto.com.traffic_citation.database.TrafficDAO;
import prileto.com.traffic_citation.database.ViolationsDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SynchronizeControllerTest extends AppTestCase {

    @Test
    public void uploadsCitationsTrafficAndPhotoThenRefreshesTheDevice() throws Exception {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        // A real JPEG in the app's external files folder, attached to the first citation only.
        File photo = photo(main);
        String withPhoto = saveCitation(main, 1, photo.getPath());
        String withoutPhoto = saveCitation(main, 2, null);
        // Type 3 carries home or business details instead of a vehicle, as saveCitation builds it.
        String home = saveCitation(main, 3, null);
        saveTraffic(main, "D-4711", new Date());
        // Counted first so only the citations this sync sends are compared.
        int citationsBefore = server.getCitations().size();
        // The reference tables are refilled from the answer: one emptied here comes back.
        int violations = ViolationsDAO.getIntance(main).getAllViolationsInSystem().size();
        // The violations table is emptied so the count can only come back if the answer refills
        // it.
        ViolationsDAO.getIntance(main).deleteAllValuesFromMobilCitationViolationInfoTable();

        new SynchronizeController(main).uploadAllLocalDataToServer();
        waitUntil(() -> main.getString(R.string.device_sync_success).equals(lastToast()));

        assertEquals(citationsBefore + 3, server.getCitations().size());
        assertTrue(numbers().contains(withPhoto) && numbers().contains(withoutPhoto));
        // numbers() lists citation numbers in the server's order, so the index of home selects
        // that same citation's JSON.
        JsonObject sentHome = server.getCitations().get(numbers().indexOf(home)).getAsJsonObject("home_or_business");
        assertEquals("Farmacia Luz", sentHome.get("owner_name").getAsString());
        assertEquals("45", sentHome.get("number").getAsString());
        assertEquals(1, trafficRows("D-4711"));
        assertEquals(1, server.getImagesByCitation().get(withPhoto).size());
        byte[] jpeg = server.getImagesByCitation().get(withPhoto).get(0);
        // 0xFF 0xD8 starts every JPEG file, so image bytes reached the server.
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        // null means no photo is left waiting; the uploaded file is also deleted from the device.
        assertNull(ImagesCitationDAO.getInstance(main).getAllImagesSyncronize());
        assertFalse(photo.exists());
        assertEquals(violations, ViolationsDAO.getIntance(main).getAllViolationsInSystem().size());

        // A second sync sends the same rows again: the server keeps one of each.
        ShadowToast.reset();
        new SynchronizeController(main).uploadAllLocalDataToServer();
        waitUntil(() -> main.getString(R.string.device_sync_success).equals(lastToast()));
        // The counts are unchanged after the resend.
        assertEquals(citationsBefore + 3, server.getCitations().size());
        assertEquals(1, trafficRows("D-4711"));
        assertEquals(1, server.getImagesByCitation().get(withPhoto).size());
    }

    @Test
    public void aMonthAfterTheFirstSavedCitationTheUploadedDataIsClearedLocally() {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        // A citation and a gate entry saved 31 days ago.
        Date monthAgo = new Date(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        String number = saveCitation(main, 1, null);
        // saveCitation takes no date, so the stored citation's date is rewritten to a month ago in
        // the format formatDateSaveInCloud gives.
        new TrafficCitationDBHelper(main).getWritableDatabase().execSQL(
                "UPDATE citations_info SET citation_date = ? WHERE citation_number = ?",
                new Object[]{MyUtil.formatDateSaveInCloud(monthAgo), number});
        // The traffic row is stored with the old date directly.
        saveTraffic(main, "D-5000", monthAgo);

        new SynchronizeController(main).uploadAllLocalDataToServer();
        waitUntil(() -> main.getString(R.string.device_sync_success).equals(lastToast()));

        assertTrue(numbers().contains(number));
        // After the sync the old citation, its violations and the traffic row are gone locally,
        // though the server holds the citation.
        assertNull(CitationsInfoDAO.getInstance(main).getAllCitationsSystem(main));
        assertNull(TrafficDAO.getInstance(main).getTrafficList());
        assertNull(CitationsRelationShipViolationsDAO.getInstance(main).getAllViolationByCitationNumber(number));

        // The next gate entry takes the purged row's local id: the server keeps both.
        saveTraffic(main, "D-5001", new Date());
        ShadowToast.reset();
        new SynchronizeController(main).uploadAllLocalDataToServer();
        waitUntil(() -> main.getString(R.string.device_sync_success).equals(lastToast()));
        assertEquals(1, trafficRows("D-5000"));
        assertEquals(1, trafficRows("D-5001"));
    }

    @Test
    public void photosWaitWhileACitationIsBeingWritten() throws Exception {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        String number = saveCitation(main, 1, photo(main).getPath());
        // Opening citation creation puts a citation in progress, the state in which photos are
        // held back.
        main.findViewById(R.id.goto_create_a_citation).performClick();
        String lastSync = SynchronizeProcessDAO.getInstance(main).getLastSynchronizeProcess().getLastSynchronizeDate();

        new SynchronizeController(main).uploadAllLocalDataToServer();
        // The stored sync date changing shows that this sync has completed.
        waitUntil(() -> !lastSync.equals(SynchronizeProcessDAO.getInstance(main).getLastSynchronizeProcess().getLastSynchronizeDate()));
        assertTrue(numbers().contains(number));
        assertFalse(server.getImagesByCitation().containsKey(number));
        // The citation reached the server while its photo stayed local, still listed as pending.
        assertEquals(1, ImagesCitationDAO.getInstance(main).getAllImagesSyncronize().size());

        // Back on the menu, the next sync sends the photo.
        main.findViewById(R.id.citation_type_dialog_close_button).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(T4SSGlobalValues.FRAGMENT_CONTAINER) instanceof ContentMenuFragment);
        new SynchronizeController(main).uploadAllLocalDataToServer();
        waitUntil(() -> main.getString(R.string.device_sync_success).equals(lastToast()));
        assertEquals(1, server.getImagesByCitation().get(number).size());
    }

    @Test
    public void serverDownShowsTheErrorAndTheMenu() throws Exception {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        saveCitation(main, 2, null);
        // The menu is left first so the test can see it come back after the failure.
        main.findViewById(R.id.goto_create_a_citation).performClick();
        waitUntil(() -> !(main.getSupportFragmentManager().findFragmentById(T4SSGlobalValues.FRAGMENT_CONTAINER) instanceof ContentMenuFragment));
        String backend = System.getProperty("traffic_citation.base_url");
        int closedPort;
        // Binding port 0 and closing the socket leaves a loopback port with nothing listening, so
        // requests to the base URL fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("traffic_citation.base_url", "http://127.0.0.1:" + closedPort + "/traffic_citation_cloud/");
        try {
            new SynchronizeController(main).uploadAllLocalDataToServer();
            // On failure the controller brings the menu fragment back, which ends the wait; the
            // base URL is restored either way.
            waitUntil(() -> main.getSupportFragmentManager().findFragmentById(T4SSGlobalValues.FRAGMENT_CONTAINER) instanceof ContentMenuFragment);
        } finally {
            System.setProperty("traffic_citation.base_url", backend);
        }
        assertTrue(ShadowToast.showedToast(main.getString(R.string.simple_exception_message)));
        // The failed sync removed nothing: the citation is still stored.
        assertNotNull(CitationsInfoDAO.getInstance(main).getAllCitationsSystem(main));
    }

    /**
     * Counts the server's traffic rows whose person_document_id equals the given document, showing
     * whether a row was sent twice.
     */
    private static int trafficRows(String document) {
        int rows = 0;
        for (JsonObject t : server.getTraffic()) {
            rows += document.equals(t.get("person_document_id").getAsString()) ? 1 : 0;
        }
        return rows;
    }

    /**
     * Rebuilt on every call, so the list reflects the server after the latest sync.
     */
    private List<String> numbers() {
        List<String> numbers = new ArrayList<>();
        for (JsonObject c : server.getCitations()) {
            numbers.add(c.get("citation_number").getAsString());
        }
        return numbers;
    }

    /** A citation of the given type as the wizard completes it, saved as the summary screen does. */
    private static String saveCitation(MainActivity main, int type, String photoPath) {
        Citation citation = new Citation();
        for (CitationType t : CitationTypeDAO.getInstance(main).getAllCitationTypes()) {
            if (t.getCitationTypeId() == type) {
                citation.setCitationType(t);
            }
        }
        Vehicle vehicle = new Vehicle();
        vehicle.setTagNumber("TAG" + type);
        vehicle.setBrand("Toyota");
        vehicle.setModel("Corolla");
        vehicle.setColor("Red");
        vehicle.setYear("2015");
        VehicleType vehicleType = new VehicleType();
        vehicleType.setVehicleTypeId(1);
        vehicleType.setVehicleTypeName("Car");
        vehicle.setVehicleType(vehicleType);
        if (type == 3) {
            BusinessOrHouseInfo home = new BusinessOrHouseInfo();
            home.setBusinessOrHouseNumber("45");
            home.setOwnerName("Farmacia Luz");
            home.setAddressBusinessOrHouse("Calle Estrella");
            home.setTypeOfProperty(2);
            citation.setBusinessOrHouseInfo(home);
        } else {
            citation.setVehicleDetails(vehicle);
        }
        if (type == 1) {
            DriverInfoLicense driver = new DriverInfoLicense();
            driver.setFirstName("Ana");
            driver.setLastName("Rivera");
            driver.setDriverLicenseNumber("L" + type);
            citation.setOffenderDetails(driver);
        }
        List<Violation> violations = new ArrayList<>();
        violations.add(ViolationsDAO.getIntance(main).getAllViolationsInSystem().get(0));
        citation.setViolationDetails(violations);
        citation.setCitationSeverityID(1);
        citation.setCitationLocation("Main St");
        citation.setCitationNumber(SequenceTransactionDAO.getInstance(main).getCitationNumberPlusSeq());
        citation.setStorePrimaryInfo(StoreInfoDAO.getIntance(main).getStoreInfo());
        citation.setCitationAmount(violations.get(0).getAmount());
        citation.setCitationSaved("YES");
        if (photoPath != null) {
            ImagesCitationInfo image = new ImagesCitationInfo();
            image.setCitationNumber(citation.getCitationNumber());
            image.setImagePath(photoPath);
            citation.getSceneEvidences().add(image);
        }
        assertTrue(CitationsInfoDAO.getInstance(main).saveCitationInSystem(citation, main));
        return citation.getCitationNumber();
    }

    /**
     * A traffic row of type 1 for the given document, dated through
     * getDateFullFormattedSaveTraffic so that a past date can be stored; the save must succeed.
     */
    private static void saveTraffic(MainActivity main, String document, Date date) {
        Traffic traffic = new Traffic();
        traffic.setPersonName("Luis");
        traffic.setPersonLastName("Ortiz");
        traffic.setPersonDocumentId(document);
        traffic.setTrafficTypeId(1);
        traffic.setDatetime(MyUtil.getDateFullFormattedSaveTraffic(date));
        assertTrue(TrafficDAO.getInstance(main).fillTrafficTable(traffic));
    }

    /** A photo the camera left in the app's pictures folder. */
    private static File photo(MainActivity main) throws Exception {
        // mkdirs covers a missing folder; the 640 by 480 bitmap, filled with one colour, is
        // written as JPEG at quality 90, so the file holds real JPEG bytes.
        File file = new File(main.getExternalFilesDir(null), "IMG_1.jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
