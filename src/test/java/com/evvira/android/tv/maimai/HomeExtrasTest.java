/*
 * Checks the home screen's side features under Robolectric: the login, scan-code and aura dialogs,
 * the Wi-Fi tile, the two-step Back exit with what each Back clears, and a USB reader. The
 * UsbReader shadow stands in for the reader. Tests push packets onto its queue, the app's reading
 * thread receives them through bulkTransfer and shows each as a toast, and close() sets a flag
 * that tests wait on. The helpers click, press Back and broadcast, and each then idles the main
 * looper so the app's response has run before assertions.
 */
package com.evvira.android.tv.maimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;

import com.evvira.android.tv.maimai.database.DatabaseHelper;
import com.evvira.android.tv.maimai.database.PreferencesDB;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.fragment.FragmentChooseFile;
import com.evvira.android.tv.maimai.fragment.FragmentMovies;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/** The home screen's dialogs, its Back key and its USB reader. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeExtrasTest.UsbReader.class)
public class HomeExtrasTest {

    @Test
    public void loginScanCodeAuraAndWifiOpenFromTheHomeScreen() {
        MainActivity home = TvBox.home().get();
        Dialog login = open(home, R.id.iv_iconLogo);
        ((EditText) login.findViewById(R.id.et_name)).setText("13912345678");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret");
        // A successful login closes the dialog and stores the phone, the password and a login flag
        // of "1" in PreferencesDB.
        click(login.findViewById(R.id.btn_login));
        assertFalse(login.isShowing());
        LocalUser user = new PreferencesDB(DatabaseHelper.getHelper(home)).getUser();
        assertEquals("13912345678", user.getPhone());
        assertEquals("secret", user.getLoginPassword());
        assertEquals("1", user.getIsLogin());
        // A second login dialog that is cancelled must leave the stored user untouched, even after
        // a new name is typed.
        Dialog again = open(home, R.id.iv_iconLogo);
        ((EditText) again.findViewById(R.id.et_name)).setText("other");
        click(again.findViewById(R.id.btn_cancel));
        assertFalse(again.isShowing());
        assertEquals("13912345678", new PreferencesDB(DatabaseHelper.getHelper(home)).getUser().getPhone());

        // Each dialog is searched for its visible text, so these checks need no view ids.
        assertTrue(shows(open(home, R.id.ll_scanCode).getWindow().getDecorView(), "扫码点歌"));
        assertTrue(shows(open(home, R.id.ll_aura).getWindow().getDecorView(), "欢呼　鼓掌　喝彩　献花"));
        click(home.findViewById(R.id.ll_wifi));
        // The Wi-Fi tile starts the system Wi-Fi settings instead of showing a dialog.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void firstBackReturnsToTheChooserStopsPlaybackAndWarnsSecondBackExits() {
        MainActivity home = TvBox.home().get();
        // Opens the file chooser, picks the list's second row and adds it, which switches the tab
        // content to FragmentMovies.
        click(home.findViewById(R.id.ll_choosefile));
        click(((RecyclerView) home.findViewById(R.id.rv_ftLayout_content)).getChildAt(1));
        click(home.findViewById(R.id.tv_ftLayout_tianjia));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_tab_content) instanceof FragmentMovies);
        // Plays the first library file as if FragmentMovies had reported it chosen.
        home.onFragmentCallBack(MediaFileDao.getInstance().getMediaFileAll().get(0));
        PlaybackTest.surface();
        // The first Back leaves the home screen open but returns to the chooser, stops and resets
        // the player and warns; only the second Back finishes.
        back(home);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_tab_content) instanceof FragmentChooseFile);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, ((Jzvd) home.findViewById(R.id.jz_player)).state);
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void oneBackOnTheHomeScreenKeepsItAndTheChosenSongsTheExitingSecondBackClearsThem() {
        MainActivity home = TvBox.home().get();
        // isExit is static, so it is reset here to make this test's first Back count as the first.
        MainActivity.isExit = false;
        PlaybackTest.queue(1, 3);
        LocalUser user = LocalUserDao.getInstance().getUserByUserId(UserSp.getInstance(home).getUserId(""));
        back(home);
        assertFalse(home.isFinishing());
        // Two songs are queued: the first Back keeps both, and the exiting Back deletes them.
        assertEquals(2, MediaFileDao.getInstance().getToChooseMusicDataList(user, "1").size());
        back(home);
        assertTrue(home.isFinishing());
        assertEquals(0, MediaFileDao.getInstance().getToChooseMusicDataList(user, "1").size());
    }

    @Test
    public void closingTheHomeScreenEndsTheUsbReaderAndUnregistersItsReceivers() {
        ActivityController<MainActivity> home = TvBox.home();
        // closed is static and is set from the reading side, so each USB test resets it first.
        UsbReader.closed = false;
        // USB defines an endpoint address with bit 7 set, such as 0x81, as IN, which is the
        // direction the reader reads from.
        UsbDevice reader = device(0x81);
        // Registers the device with permission already granted, so the attach broadcast can open
        // it straight away.
        shadowOf((UsbManager) home.get().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(reader, true);
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, reader));
        home.pause().stop().destroy();
        // The connection is closed off the main thread, so the test waits for the flag.
        PlaybackTest.waitFor(() -> UsbReader.closed);
        assertTrue(UsbReader.closed);
        // After destroy, neither the attach action nor the app's permission action may reach a
        // receiver.
        for (String action : new String[]{UsbManager.ACTION_USB_DEVICE_ATTACHED, "com.evvira.android.tv.maimai.USB_PERMISSION"}) {
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(action)));
        }
    }

    @Test
    public void attachedUsbReaderShowsEachPacketAsHexUntilDetached() {
        MainActivity home = TvBox.home().get();
        // packets is static, so packets left over from an earlier test are dropped.
        UsbReader.packets.clear();
        UsbReader.closed = false;
        UsbDevice reader = device(0x81);
        shadowOf((UsbManager) home.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(reader, true);
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, reader));
        // The reading thread takes this packet on its next IN transfer and toasts it; the expected
        // text is what the app shows for these bytes.
        UsbReader.packets.add(new byte[]{0x02, 0x1f, 0x00, 0x05});
        toast("da21f5");
        assertEquals("da21f5", ShadowToast.getTextOfLatestToast());
        UsbReader.packets.add(new byte[]{0x3a});
        toast("3a");
        assertEquals("3a", ShadowToast.getTextOfLatestToast());

        // Detach closes the connection, so a packet sent afterwards is never read and the last
        // toast stays "3a".
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, reader));
        PlaybackTest.waitFor(() -> UsbReader.closed);
        assertTrue(UsbReader.closed);
        UsbReader.packets.add(new byte[]{0x44});
        TvBox.run(300);
        assertEquals("3a", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionGrantOpensTheReaderButARefusalOrAnOutEndpointDoesNot() {
        // Only the home screen's receivers are needed, so the returned controller is not kept.
        TvBox.home();
        UsbReader.packets.clear();
        String permission = "com.evvira.android.tv.maimai.USB_PERMISSION";
        // A refusal must not open the reader, even for an IN endpoint.
        broadcast(new Intent(permission).putExtra(UsbManager.EXTRA_DEVICE, device(0x81))
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        // A grant for a device whose only endpoint is OUT (0x01) must not open it either.
        broadcast(new Intent(permission).putExtra(UsbManager.EXTRA_DEVICE, device(0x01))
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // Nothing reads this packet yet, so no toast appears and the packet stays queued.
        UsbReader.packets.add(new byte[]{0x11});
        TvBox.run(300);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Once permission is granted for the IN device, the reader opens, and the packet left
        // queued above is the one shown.
        broadcast(new Intent(permission).putExtra(UsbManager.EXTRA_DEVICE, device(0x81))
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        toast("11");
        assertEquals("11", ShadowToast.getTextOfLatestToast());
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)); // ends the reading thread
        TvBox.run(300);
    }

    /**
     * Clicks the view and returns the dialog it opened, failing if that dialog is not showing.
     */
    private static Dialog open(MainActivity home, int id) {
        click(home.findViewById(id));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a complete down-and-up Back press through dispatchKeyEvent, as a remote would.
     */
    private static void back(MainActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most 5 s) for the reading thread's toast. */
    private static void toast(String text) {
        // Polls through waitFor, which returns without failing, so callers assert on the toast
        // afterwards.
        PlaybackTest.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Idles the main looper so the broadcast's receivers have run before the caller checks
     * anything.
     */
    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of a view tree for a shown TextView whose text equals the given text; for
     * example, a dialog's decor view is searched through all its nested layouts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The loop condition also checks the type, so a view that is not a ViewGroup just ends the
        // search of its branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A one-interface device whose endpoint 0 is an interrupt endpoint at the given address. */
    private static UsbDevice device(int address) {
        // An interrupt endpoint with an 8-byte maximum packet size and a polling interval of 10.
        UsbEndpoint endpoint = new UsbEndpoint(address, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 10);
        // Interface class 3 with no name; the single endpoint is attached on the next line.
        UsbInterface usbInterface = new UsbInterface(0, 0, null, 3, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[]{endpoint});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        // The serial lookup the builder needs is given as a stub that returns "1".
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "maker", "reader", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    /**
     * The host's reader device: Robolectric's connection only records what is sent, so here a transfer on
     * an IN endpoint hands over the device's next packet (or times out), and closing is recorded.
     */
    @Implements(UsbDeviceConnection.class)
    public static class UsbReader extends ShadowUsbDeviceConnection {
        /**
         * The test thread fills this queue and the app's reading thread takes from it, so a
         * blocking, thread-safe queue is used.
         */
        static final BlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
        /**
         * volatile because close() runs on another thread while the test thread polls the flag.
         */
        static volatile boolean closed;

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // Transfers to OUT endpoints keep Robolectric's recording behaviour.
            if (endpoint.getDirection() != UsbConstants.USB_DIR_IN) {
                return super.bulkTransfer(endpoint, buffer, length, timeout);
            }
            try {
                // Blocks for up to the caller's timeout, like a real read waiting on the device.
                byte[] packet = packets.poll(timeout, TimeUnit.MILLISECONDS);
                if (packet == null) {
                    // -1 is what a failed or timed-out transfer returns, so the reading thread
                    // sees no data.
                    return -1;
                }
                // The packet is copied to the start of the buffer and its own length is returned,
                // whatever length was requested; packets must fit in the buffer.
                System.arraycopy(packet, 0, buffer, 0, packet.length);
                return packet.length;
            } catch (InterruptedException e) {
                // An interrupted wait, as when the reading thread is stopped, counts as no data.
                return -1;
            }
        }

        @Implementation
        protected void close() {
            // Only records the close; nothing else is released.
            closed = true;
        }
    }
}
