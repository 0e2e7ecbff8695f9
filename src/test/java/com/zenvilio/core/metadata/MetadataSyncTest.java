/*
 * Binds a MetadataSyncClient to MedicineMetadataSyncService the way the home screen does, with a
 * presenter whose round events show or hide the progress header and set flags. The service is
 * built by Robolectric and its binder is registered for bindService. Tests then poll the main
 * looper until a flag or repository state changes. They check that rounds store and delete the
 * server's metadata, and that the header's cancel button stops a running round.
 */
package com.zenvilio.core.metadata;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import com.zenvilio.AppTestCase;
import com.zenvilio.R;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.MedicineMetadata;
import com.zenvilio.core.serviceutils.LocalServiceConnectionFactory;
import com.zenvilio.utils.Action0;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Metadata sync as the home screen binds it: MetadataSyncClient, MedicineMetadataSyncService and the
 * progress header of SyncProgressBarPresenter, against the local server's metadata.
 */
public class MetadataSyncTest extends AppTestCase {
    /**
     * Created in bindAsTheHomeScreen and destroyed after each test, so every test must call that
     * method.
     */
    private ServiceController<MedicineMetadataSyncService> service;
    private SyncProgressBarPresenter presenter;
    /**
     * One-element arrays let the anonymous subscribers below set the flags.
     */
    private final boolean[] started = {false};
    private final boolean[] completed = {false};

    private void bindAsTheHomeScreen(int delayBeforeStartInSeconds) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new SyncProgressBarPresenter(home);
        home.setContentView(presenter.inflateView());
        // Starts hidden; only the started-round event shows the header.
        presenter.hideView();
        // The delay is static and read when a round is scheduled, so it is set before the service
        // is created and restored to 10 after each test.
        MedicineMetadataSyncService.setDelayBeforeStartInSeconds(delayBeforeStartInSeconds);
        service = Robolectric.buildService(MedicineMetadataSyncService.class).create();
        // Without this registration, bindService under Robolectric would hand the client no
        // binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MedicineMetadataSyncService.class), service.get().onBind(null));
        new MetadataSyncClient(new LocalServiceConnectionFactory(home.getApplication()), home.getApplication()).onConnectDo(presenter);
        // Subscribers run on the main looper, which is why await idles it on each pass.
        presenter.getStartedSyncRoundEvent().subscribeOnMain(new Action0() {
            @Override
            public void call() {
                presenter.showViewAnimated();
                started[0] = true;
            }
        });
        presenter.getCompletedSyncRoundEvent().subscribeOnMain(new Action0() {
            @Override
            public void call() {
                presenter.hideViewAnimated();
                completed[0] = true;
            }
        });
    }

    @After
    public void destroyService() {
        // Restoring the static delay here keeps the 1-second value from leaking into later tests.
        service.destroy();
        MedicineMetadataSyncService.setDelayBeforeStartInSeconds(10);
    }

    private MedicineMetadataRepository repository() {
        return DependencyGraph.appGraph().get(MedicineMetadataRepository.class);
    }

    /**
     * Polls up to 400 times at 50 ms, about 20 s, idling the main looper before each sleep so that
     * queued main-thread callbacks run. A final idle and check follow, so a condition met on the
     * last pass still counts.
     */
    private void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    private View header() {
        return presenter.getView().findViewById(R.id.metadataSyncProgress);
    }

    @Test
    public void roundsSaveTheServersMetadataAndRemoveWhatItDeleted() throws Exception {
        final LocalServer server = LocalServer.startOnce();
        server.reset();
        // A 1-second delay before the first round keeps the wait short.
        bindAsTheHomeScreen(1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return completed[0];
            }
        });

        assertTrue(started[0]);
        assertEquals(View.GONE, header().getVisibility());
        // Looked up by a partial PZN; the second package size must read quantity 20 with unit St.
        MedicineMetadata febrilon = repository().findByPartialPzn("3456725");
        assertEquals("Febrilon 500 mg Tabletten", febrilon.getName());
        assertEquals(2, febrilon.getPackageSizeList().size());
        assertEquals("20", febrilon.getPackageSizeList().get(1).getQuantity());
        assertEquals("St", febrilon.getPackageSizeList().get(1).getUnit());

        // Deletes one entry on the server, then triggers a round directly instead of waiting for
        // the delay.
        server.deleteMetadata("23456725");
        service.get().triggerSyncRound();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return repository().findByPartialPzn("23456725") == null;
            }
        });
        // The entry the server kept must survive the deleting round.
        assertEquals("Tussavel Hustensaft", repository().findByPartialPzn("34567830").getName());
    }

    @Test
    public void theHeadersCancelButtonStopsTheRound() throws Exception {
        LocalServer.startOnce().reset();
        bindAsTheHomeScreen(1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return started[0];
            }
        });
        // The cancel button opens a confirmation dialog, and its stop view ends the round; the
        // idle runs the completed-round subscriber.
        presenter.getView().findViewById(R.id.bigHeaderWithCancelButtonButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.stop_synchronization).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(completed[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, header().getVisibility());
        // After stopping, the service reports no running sync operation.
        assertFalse(service.get().getCurrentSyncOperationState().isRunning());
    }
}
