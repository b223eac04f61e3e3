/*
 * Runs a background thread that wakes once a minute and, when the configured interval has passed
 * since the last sync, walks a server-sync state machine held in the static `phase` field. The
 * order is identity (1), delay query (2), activity-log upload (3), configuration (4), dashboard
 * (6), cache download (5) and report (7), ending at 8. Each HTTP step opens the shared
 * `connection` field and releases it through closeConnection in a finally block. applyState turns
 * the current phase into progress values. Two timers, an idle-check task and a delay-poll task,
 * reach private counters through the static accessors at the end. A SecurityException stops the
 * thread and shows a dialog whose buttons come back through handleAction.
 */
package unnamed;

import com.evrarex.Midlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class SyncManager implements Runnable {
    private final int language = Midlet.languageID;
    private MainCanvas host = null;
    private AdSync cacheLoader = null;
    private HttpConnection connection = null;
    /**
     * Milliseconds counted since the last sync; a cycle starts once this reaches syncInterval, and
     * run adds 60000 after each one-minute sleep.
     */
    private long elapsedSinceSync = 0L;
    /**
     * Default interval in milliseconds, 6 hours (6 × 3600000), kept when the stored minute setting
     * is -1.
     */
    private int syncInterval = 21600000;
    private Timer timer = null;
    private Timer pollTimer = null;
    private IdleCheckTask timeoutTask = null;
    private DelayTask delayTask = null;
    /**
     * Read from the cache before each request; only a positive value starts the idle-check timer.
     */
    private int masterSyncTimeout = 0;
    /**
     * Advanced once per tick by the idle-check task through incrementTimeoutTicks, and zeroed when
     * that timer is stopped.
     */
    private int timeoutTicks = 0;
    /**
     * Reset to zero each time a new delay-poll timer is created, and counted up by that task
     * through incrementFailCount.
     */
    private int failCount = 0;
    /**
     * Last delay returned by the server, or -1 when the request failed; DelayTask reads it through
     * getDelayTime.
     */
    private int delayTime = 0;
    /**
     * Each of these two flags lets run call commitState only once, on the first pass before the
     * sync check and after it.
     */
    private boolean startLogged = false;
    private boolean endLogged = false;
    /**
     * Limits sendSyncReport to one post per due cycle; run clears it at the start of each cycle.
     */
    private boolean reportSent = false;
    /**
     * True when the configured default identity replaced a server-issued one; phase 5 then skips
     * markSynced.
     */
    private boolean defaultIdentity = false;
    /**
     * Shared by every request of a cycle through buildClientUrl and the upload headers, so
     * loadIdentity must fill them first.
     */
    private static String imsi = "";
    private static String imei = "";
    private static String clientId = "";
    /**
     * True only while phase 5 calls the teaser refresh after the cache download.
     */
    public boolean waitingForCache = false;
    public boolean running = false;
    public boolean securityBlocked = false;
    /**
     * Threshold in bytes, from the kilobyte setting shifted left by 10 (512 KB gives 524288).
     */
    private int minFreeSpace = 0;
    // Set by DelayTask's timer thread while the sync loop waits on it.
    public static volatile int phase = 0;
    /**
     * run keeps looping only while the running thread is the one stored here, so assigning a new
     * thread or null ends the old loop.
     */
    public Thread thread = null;
    /**
     * Chooses the dialog after a network-permission failure: the yes/no restart prompt when set,
     * otherwise an auto-closing notice.
     */
    private boolean userInitiated = false;

    public SyncManager(MainCanvas host) {
        this.host = host;
        this.cacheLoader = new AdSync();
        this.loadSyncInterval();
    }

    /**
     * Rebuilds elapsedSinceSync from the stored last sync time and reloads the interval. A setting
     * of 30 minutes gives 1800000 ms, and -1 keeps the current value. If the clock now reads
     * earlier than the stored time, the negative difference is replaced by the full interval, so a
     * sync starts on the next pass.
     */
    public final void loadSyncInterval() {
        Date now = new Date();
        this.elapsedSinceSync = now.getTime() - AppUtils.cache.getLastSyncTime();
        int minutes = AppUtils.cache.getInt("KIntSyncFrequencyMinutes");
        this.syncInterval = minutes == -1 ? this.syncInterval : minutes * 60000;
        if (this.elapsedSinceSync < 0L) {
            this.elapsedSinceSync = this.syncInterval;
        }
    }

    /**
     * Makes the next pass of run start a cycle; the loop only checks this after its current
     * one-minute sleep ends.
     */
    public final void markSyncDue() {
        this.elapsedSinceSync = this.syncInterval;
    }

    // After the last sync time was deleted, the reloaded interval makes a sync due at once.
    public final void beginUpdate() {
        this.loadSyncInterval();
        this.start();
    }

    public final void start() {
        // A thread already running sees the field change and leaves its loop after its current
        // step or sleep.
        this.thread = null;
        this.thread = new Thread(this);
        this.thread.start();
    }

    public final void stop() {
        // Clearing the fields first means the loop condition fails once the interrupted thread
        // wakes.
        this.running = false;
        this.securityBlocked = false;
        this.resetState();
        Thread t = this.thread;
        if (t != null) {
            // Interrupting cuts the 60-second sleep short; the caught exception skips the
            // elapsed-time increment.
            t.interrupt();
            this.thread = null;
        }

        this.stopTimeoutTimer();
    }

    // The duration argument is ignored; always sleeps one second.
    private static void sleepOneSecond(int duration) {
        try {
            Thread.sleep(1000L);
        } catch (Exception e) {
            ;
        }
    }

    /**
     * The dialog check matters here: only dialog type 7 clears AppUtils.dialogShown.
     */
    private void resetState() {
        this.running = false;
        this.host.promptShown = false;
        // Bumping the counter before requestRepaint lets the canvas see that its state changed.
        ++this.host.redrawCount;
        int dialogType = this.host.dialogType;
        if (dialogType == 7) {
            AppUtils.dialogShown = false;
        }

        this.host.requestRepaint();
    }

    /**
     * Each pass either runs a full sync cycle or only hides the splash, then persists the URL
     * cache and sleeps a minute. With the default 6-hour interval and no interruptions, about 360
     * passes fall between cycles.
     */
    public final void run() {
        Thread current = Thread.currentThread();
        while (current == this.thread) {
            if (!this.startLogged) {
                this.startLogged = true;
                AppUtils.cache.commitState();
            }

            if (this.elapsedSinceSync >= this.syncInterval) {
                this.reportSent = false;
                // Free space is measured before the cycle, so a nearly full store is purged before
                // any download adds to it.
                int freeSpace = ByteCache.getFreeSpace("a");
                // The configured limit is in kilobytes.
                this.minFreeSpace = AppUtils.cache.getInt("KAffleCriticalDiskSpace") << 10;
                // Below the threshold, the whole cache is purged, the teaser redrawn from what
                // remains, and the store compacted; errors here are ignored so the second check
                // still runs.
                if (freeSpace < this.minFreeSpace) {
                    try {
                        AppUtils.cache.purge("");
                        this.host.teaser.refresh();
                        AppUtils.cache.compact();
                    } catch (Exception e) {
                        ;
                    }
                }

                try {
                    // Checked again after the purge: if space is still short, no sync is attempted
                    // and only the report and a warning are sent.
                    if (ByteCache.getFreeSpace("a") < this.minFreeSpace) {
                        // The report needs identity values for its headers, so they are loaded
                        // even on this path.
                        this.loadIdentity();
                        this.sendSyncReport();
                        this.host.showDialog(UiStrings.warning[this.language], UiStrings.notEnoughMemory[this.language], "",
                                UiStrings.ok[this.language], "", 1, false);
                    } else {
                        phase = 1;
                        // The splash and a one-second pause appear only for a fresh due cycle
                        // while the HTTP permission is reported as -1; otherwise any splash is
                        // hidden.
                        if (!this.running && this.elapsedSinceSync >= this.syncInterval
                                && this.host.midlet.getPermission("javax.microedition.io.Connector.http") == -1) {
                            if (this.host.splashScreen.phase == 1) {
                                this.host.splashScreen.stopAnimation();
                            }

                            this.host.showSplash(0);
                            sleepOneSecond(1000);
                        } else {
                            this.host.hideSplash(1);
                        }

                        Thread syncThread = Thread.currentThread();

                        // Steps through the sync phases until phase 8 is reached or the thread is replaced.
                        while (syncThread == this.thread && phase != 8) {
                            switch (phase) {
                            // Phase 1 needs no explicit advance: loadIdentity sets phase 2 on each
                            // branch, so applyState reads the second progress entry.
                            case 1:
                                this.running = true;
                                ++this.host.redrawCount;
                                this.host.requestRepaint();
                                this.loadIdentity();
                                applyState();
                                Runtime.getRuntime().gc();
                                break;
                            case 2:
                                // fetchDelayTime returns -1 on any failure, so an unreachable
                                // server goes straight on to the upload instead of waiting.
                                this.delayTime = this.fetchDelayTime();
                                if (this.delayTime <= 0) {
                                    phase = 3;
                                } else if (this.delayTime > 0) {
                                    // Phase 0 matches no case, so the loop keeps re-testing phase
                                    // until the delay task moves it on.
                                    phase = 0;
                                    // Both fields must be null, so a poll timer that is already
                                    // running is never doubled; cancelDelayTimer clears them.
                                    if (this.pollTimer == null && this.delayTask == null) {
                                        this.failCount = 0;
                                        this.pollTimer = new Timer();
                                        this.delayTask = new DelayTask(this);
                                        this.pollTimer.schedule(this.delayTask, 0L, 1000L);
                                    }
                                }

                                // Phase 0 (waiting out the delay) has no progress entry.
                                if (phase == 3) {
                                    applyState();
                                }
                                Runtime.getRuntime().gc();
                                break;
                            case 3:
                                // Failures inside the upload, configuration and download steps are
                                // caught in those methods, so the cycle still advances to the next
                                // phase.
                                this.uploadActivityLog();
                                phase = 4;
                                applyState();
                                Runtime.getRuntime().gc();
                                break;
                            case 4:
                                this.loadConfiguration();
                                // Phase 5 is skipped here on purpose: the dashboard (6) runs
                                // before the cache download (5).
                                phase = 6;
                                applyState();
                                Runtime.getRuntime().gc();
                                break;
                            case 5: {
                                // The cache download is followed by a teaser refresh, which waits
                                // until the teaser is no longer busy.
                                this.downloadCache();

                                // Waits until the soft keys can be refreshed.
                                boolean refreshed = false;
                                while (!refreshed) {
                                    if (!this.host.teaser.busy) {
                                        this.waitingForCache = true;
                                        this.host.teaser.refresh();
                                        refreshed = true;
                                        this.waitingForCache = false;
                                    }
                                }

                                // markSynced is skipped when the identity came from the configured
                                // defaults.
                                if (!this.defaultIdentity) {
                                    AppUtils.cache.markSynced();
                                }

                                phase = 7;
                                applyState();
                                Runtime.getRuntime().gc();
                                break;
                            }
                            case 6: {
                                DashboardLoader loader = new DashboardLoader();
                                String dashboardUrl = AppUtils.cache.getString("KAffleServerDashboardDownloadUrl");
                                StringBuffer params = new StringBuffer();
                                // The dashboard request carries only the client id and platform;
                                // on a j2me platform the fixed model prefix replaces the platform
                                // name.
                                params.append("&clientid=" + clientId + "&phonemodel=");
                                if (AppUtils.platform.indexOf("j2me") >= 0) {
                                    params.append("J2meSms2.0/");
                                } else {
                                    params.append(AppUtils.platform + "/");
                                }

                                loader.download(dashboardUrl, params.toString());
                                phase = 5;
                                applyState();
                                Runtime.getRuntime().gc();
                                break;
                            }
                            case 7:
                                // The report is posted at most once per cycle because of
                                // reportSent; a report already sent on the low-space path is not
                                // repeated.
                                this.sendSyncReport();
                                this.host.promptShown = false;
                                // The final progress value is set directly, because no applyState
                                // call is made in phase 7.
                                AppUtils.elapsed = 100;
                                this.resetState();
                                // Phase 8 ends the inner loop; the next cycle sets phase back to 1
                                // before entering it.
                                phase = 8;
                                this.userInitiated = false;
                                this.stopTimeoutTimer();
                                Runtime.getRuntime().gc();
                                break;
                            // Reached for phase 0 and any value without a case, leaving the loop
                            // to spin until phase changes.
                            default:
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed cycle ends as phase 7 ends one: not running, no timeout timer.
                    this.resetState();
                    this.stopTimeoutTimer();
                }

                // Reset after every due cycle, whether it completed, failed or stopped for low
                // space, so the next one waits a full interval.
                this.elapsedSinceSync = 0L;
            } else {
                this.host.hideSplash(1);
            }

            if (!this.endLogged) {
                this.endLogged = true;
                AppUtils.cache.commitState();
            }

            // Saved on every pass, due or not, so the URL cache survives even if the thread is
            // stopped later.
            AppUtils.cache.persistUrlCache(DocumentParser.urlCache);

            try {
                Thread.sleep(60000L);
                // Only a sleep that completes adds time; an interrupted one adds nothing.
                this.elapsedSinceSync += 60000L;
            } catch (Exception e) {
                ;
            }
        }
    }

    /**
     * Indexes both progress tables with phase minus one, so phase 3 reads entry 2; it must not be
     * called while phase is 0.
     */
    private static void applyState() {
        AppUtils.elapsed = AppUtils.intervalsUp[phase - 1];
        AppUtils.secondsLeft = AppUtils.intervalsDown[phase - 1];
    }

    /**
     * Chooses one of three identity sources and sets phase 2 on each. Stored values are used when
     * the cache already has an identity. Otherwise the server is asked, and the values are read
     * back from the cache after readClientIdentifier parses the response. If that request fails,
     * the configured defaults are used and defaultIdentity marks the cycle.
     */
    private void loadIdentity() {
        if (!AppUtils.cache.hasIdentity()) {
            if (this.fetchClientId()) {
                phase = 2;
                imsi = AppUtils.cache.getImsi();
                imei = AppUtils.cache.getImei();
                clientId = AppUtils.cache.getClientId();
                this.defaultIdentity = false;
            } else {
                phase = 2;
                imsi = AppUtils.cache.getString("KAffleDefaultIMSI");
                imei = AppUtils.cache.getString("KAffleDefaultIMEI");
                clientId = AppUtils.cache.getString("KAffleDefaultmd5");
                this.defaultIdentity = true;
            }
        } else {
            imsi = AppUtils.cache.getImsi();
            imei = AppUtils.cache.getImei();
            clientId = AppUtils.cache.getClientId();
            phase = 2;
            this.defaultIdentity = false;
        }
    }

    /**
     * Requests a client identity for this terminal and returns true only on an HTTP 200 response
     * that was parsed without error. A SecurityException also stops the thread, and the finally
     * block closes the stream and connection on every exit, including the early returns.
     */
    private boolean fetchClientId() {
        boolean success = false;
        InputStream stream = null;

        try {
            AppUtils.tick();
            String terminalId;
            // An empty stored terminal id is replaced by one from RegistrationScreen.
            if ((terminalId = AppUtils.cache.getTerminalId()).equals("")) {
                terminalId = RegistrationScreen.getOrCreateId();
            }

            this.masterSyncTimeout = AppUtils.cache.getInt("KMasterSyncTimeout");
            // startTimeoutTimer does nothing if a timer is already running, so this call and the
            // one in fetchDelayTime never start two.
            if (this.masterSyncTimeout > 0) {
                this.startTimeoutTimer();
            }

            StringBuffer phoneModel = new StringBuffer();
            if (AppUtils.platform.indexOf("j2me") >= 0) {
                phoneModel.append("J2meSms2.0/");
            } else {
                phoneModel.append(AppUtils.platform + "/");
            }

            // Describes the usable area twice. For a 240×320 screen with margin 5, barY 40,
            // bottomBarHeight 30 and barHeight 50, it appends "Resolution/230x250/230x50".
            phoneModel.append(Midlet.VERSION + "%20Resolution/"
                    + (ScreenLayout.screenWidth - 2 * this.host.teaser.getMargin()) + "x"
                    + (ScreenLayout.screenHeight - ScreenLayout.barY - ScreenLayout.bottomBarHeight) + "/"
                    + (ScreenLayout.screenWidth - 2 * this.host.teaser.getMargin()) + "x"
                    + ScreenLayout.barHeight);
            this.connection = (HttpConnection) Connector.open(AppUtils.cache.getString("KAffleServerGetClientIDUrl")
                    + "?platform=J2ME&tid=" + terminalId + "&osVersion=" + AppUtils.fullProfile + "&phoneModel="
                    + phoneModel.toString());
            this.connection.setRequestProperty("User-Agent", "SMS2.0");
            this.connection.setRequestProperty("Cache-Control", "no-cache");
            this.connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
            this.connection.setRequestProperty("X-SMS2-HardwareInfo-DeviceModel", AppUtils.platform);
            this.connection.setRequestProperty("X-SMS2-OSInfo-OSName", "J2ME");
            this.connection.setRequestProperty("X-SMS2-OSInfo-OSVersion", AppUtils.fullProfile);
            // The splash is left before the request blocks on the network.
            this.host.leaveSplash();
            this.connection.getURL();
            AppUtils.tick();
            // Reading the response code is what sends the request; the headers above must be set
            // before it.
            int responseCode = this.connection.getResponseCode();
            (new StringBuffer()).append("Response code ").append(responseCode);
            if (responseCode == HttpConnection.HTTP_OK) {
                AppUtils.tick();
                stream = this.connection.openInputStream();
                AppUtils.tick();
                AdSync.readClientIdentifier(stream);
                AppUtils.tick();
                stream.close();
                success = true;
            } else {
                success = false;
            }
        } catch (SecurityException e) {
            this.host.leaveSplash();
            this.securityBlocked = true;
            this.stop();
            String operator = AppUtils.cache.getString("opName");
            if (this.userInitiated) {
                this.host.showDialog(UiStrings.warning[this.language], UiStrings.restartForContent[this.language],
                        UiStrings.yes[this.language], "", UiStrings.no[this.language], 1, false);
            } else {
                String message = operator.equals("globalclient") ? UiStrings.contentNotUpdated[this.language]
                        : UiStrings.freeContentNotUpdated[this.language];
                this.host.showDialog(UiStrings.warning[this.language], message, "", UiStrings.ok[this.language], "", 1, false);
                this.host.dialog.autoClose(8000L);
            }

            // Cleared after the dialog so a later background cycle shows the plain notice instead
            // of the restart prompt.
            this.userInitiated = false;
            return success;
        } catch (Exception e) {
            (new StringBuffer()).append("Error Get Client Identity").append(e.toString());
            this.host.leaveSplash();
            return false;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                ;
            }

            this.closeConnection();
        }

        return success;
    }

    /**
     * Asks the server how long to wait before syncing and returns the number, or -1 on any
     * failure. The body is read with a single call into a 10-byte buffer and parsed as a decimal
     * integer, so "30" gives 30. An empty body (read returns -1) or non-digits throw, and the
     * catch turns that into -1.
     */
    private int fetchDelayTime() {
        int delay = -1;
        InputStream stream = null;

        try {
            AppUtils.tick();
            this.connection = (HttpConnection) Connector.open(AppUtils.cache.getString("KAffleServerDelayReqUrl")
                    + this.buildClientUrl("1.1") + "&Userinitiated=0&ReleaseName=" + Midlet.midletName + "-J2ME-"
                    + Midlet.VERSION);
            this.host.leaveSplash();
            this.connection.getURL();
            this.connection.setRequestProperty("User-Agent", "SMS2.0");
            this.connection.setRequestProperty("Cache-Control", "no-cache");
            this.connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
            this.connection.setRequestProperty("X-SMS2-HardwareInfo-DeviceModel", AppUtils.platform);
            this.connection.setRequestProperty("X-SMS2-OSInfo-OSName", "J2ME");
            this.connection.setRequestProperty("X-SMS2-OSInfo-OSVersion", AppUtils.fullProfile);
            this.masterSyncTimeout = AppUtils.cache.getInt("KMasterSyncTimeout");
            if (this.masterSyncTimeout > 0) {
                this.startTimeoutTimer();
            }

            AppUtils.tick();
            (new StringBuffer()).append("").append(this.connection.getResponseCode());
            // Only a 200 response is parsed; any other status leaves the -1 result.
            if (this.connection.getResponseCode() == HttpConnection.HTTP_OK) {
                AppUtils.tick();
                stream = this.connection.openInputStream();
                AppUtils.tick();
                byte[] buffer = new byte[10];
                int read = stream.read(buffer);
                byte[] bytes = new byte[read];
                System.arraycopy(buffer, 0, bytes, 0, read);
                AppUtils.tick();
                stream.close();
                delay = Integer.parseInt(new String(bytes));
                (new StringBuffer()).append("Result delay time : ").append(delay);
            }
        } catch (SecurityException e) {
            this.host.leaveSplash();
            this.securityBlocked = true;
            this.stop();
            String operator = AppUtils.cache.getString("opName");
            if (this.userInitiated) {
                this.host.showDialog(UiStrings.warning[this.language], UiStrings.restartForContent[this.language],
                        UiStrings.yes[this.language], "", UiStrings.no[this.language], 1, false);
            } else {
                String message = operator.equals("globalclient") ? UiStrings.contentNotUpdated[this.language]
                        : UiStrings.freeContentNotUpdated[this.language];
                this.host.showDialog(UiStrings.warning[this.language], message, "", UiStrings.ok[this.language], "", 1, false);
                this.host.dialog.autoClose(8000L);
            }

            this.userInitiated = false;
            return delay;
        } catch (Exception e) {
            this.host.leaveSplash();
            (new StringBuffer()).append("Error Get Delay : ").append(e.toString());
            return delay;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                ;
            }

            this.closeConnection();
        }

        return delay;
    }

    /**
     * Uploads the stored activity log as a multipart POST. The log store is closed and released,
     * and the export runs while exportingLog is set; an empty or null export posts nothing. A
     * SecurityException stops the thread, and any other error is dropped so the cycle continues.
     */
    private void uploadActivityLog() {
        if (ByteCache.getSize("ActivityLogVer2") < this.host.usageLog.maxLogSize) {
            ByteCache.getFreeSpace("ActivityLogVer2");
        }

        try {
            AppUtils.tick();
            Hashtable headers = new Hashtable();
            headers.put("clientid", clientId);
            headers.put("imei", imei);
            headers.put("imsi", imsi);
            headers.put("ProtocolVersion", "2.0");
            headers.put("Content-Transfer-Encoding", "Binary");
            // The record store is closed and its reference dropped before export; nothing here
            // reopens it.
            this.host.usageLog.logStore.closeRecordStore();
            this.host.usageLog.logStore = null;
            AppUtils.exportingLog = true;
            byte[] log = AppUtils.cache.exportActivityLog(false);
            AppUtils.exportingLog = false;
            if (log != null && log.length > 0) {
                // The length is sent as a part header inside the form; postForm sets the HTTP
                // Content-Length itself.
                headers.put("Content-Length", String.valueOf(log.length));
                MultipartRequest request = new MultipartRequest(
                        AppUtils.cache.getString("KAffleServerActivityLogUploadUrl"), headers, "userfile",
                        "userfile", "application/x-sms2-activity-log-v2", log);
                AppUtils.tick();
                this.postForm(request);
                AppUtils.tick();
            }
        } catch (SecurityException e) {
            this.stop();
        } catch (Exception e) {
            (new StringBuffer()).append("Error Send Activity Log : ").append(e.toString());
        } finally {
            // Also when the export throws, so the log is written to again.
            AppUtils.exportingLog = false;
            this.closeConnection();
        }
    }

    /**
     * Fetches configuration with the client query string and hands the stream, with true, to the
     * host for parsing. Only a 200 response is read; other errors are dropped so the cycle moves
     * on to the dashboard phase.
     */
    private void loadConfiguration() {
        InputStream stream = null;

        try {
            AppUtils.tick();
            this.connection = (HttpConnection) Connector.open(AppUtils.cache.getString("KAffleServerConfigUpdateUrl")
                    + this.buildClientUrl("1.1"));
            this.connection.getURL();
            this.connection.setRequestProperty("User-Agent", "SMS2.0");
            this.connection.setRequestProperty("Cache-Control", "no-cache");
            this.connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
            this.connection.setRequestProperty("X-SMS2-HardwareInfo-DeviceModel", AppUtils.platform);
            this.connection.setRequestProperty("X-SMS2-OSInfo-OSName", "J2ME");
            this.connection.setRequestProperty("X-SMS2-OSInfo-OSVersion", AppUtils.fullProfile);
            AppUtils.tick();
            if (this.connection.getResponseCode() == HttpConnection.HTTP_OK) {
                AppUtils.tick();
                stream = this.connection.openInputStream();
                AppUtils.tick();
                this.host.loadConfigStream(stream, true);
                AppUtils.tick();
            }
        } catch (SecurityException e) {
            this.stop();
        } catch (Exception e) {
            (new StringBuffer()).append("Error Load Configuration ").append(e.toString());
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                ;
            }

            this.closeConnection();
        }
    }

    /**
     * Downloads the cache update and passes the stream to AdSync.loadAds with the host. Non-200
     * responses and errors leave the cache as it was, and run still advances.
     */
    private void downloadCache() {
        InputStream stream = null;

        try {
            AppUtils.tick();
            this.connection = (HttpConnection) Connector.open(AppUtils.cache.getString("KAffleServerCacheUpdateUrl")
                    + this.buildClientUrl("1.1"));
            this.connection.getURL();
            this.connection.setRequestProperty("User-Agent", "SMS2.0");
            this.connection.setRequestProperty("Cache-Control", "no-cache");
            this.connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
            this.connection.setRequestProperty("X-SMS2-HardwareInfo-DeviceModel", AppUtils.platform);
            this.connection.setRequestProperty("X-SMS2-OSInfo-OSName", "J2ME");
            this.connection.setRequestProperty("X-SMS2-OSInfo-OSVersion", AppUtils.fullProfile);
            AppUtils.tick();
            if (this.connection.getResponseCode() == HttpConnection.HTTP_OK) {
                AppUtils.tick();
                stream = this.connection.openInputStream();
                AppUtils.tick();
                this.cacheLoader.loadAds(stream, this.host, false);
                AppUtils.tick();
            }
        } catch (SecurityException e) {
            this.stop();
        } catch (Exception e) {
            (new StringBuffer()).append("Error Get Cache : ").append(e.toString());
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                ;
            }

            this.closeConnection();
        }
    }

    /**
     * Posts a plain-text status report once per cycle. For cache items "x" and "y" with 1024 free
     * bytes, the text is "CACHE-LIST-START x y CACHE-LIST-END", a newline, then
     * "FREE-SPACE-BYTES-START 1024 FREE-SPACE-BYTES-END". Setting reportSent only after the post
     * means a failed attempt may be retried in the same cycle.
     */
    private void sendSyncReport() {
        try {
            if (!this.reportSent) {
                StringBuffer report = new StringBuffer();
                String[] cacheItems = AppUtils.cache.listCache("", 0, false);
                report.append("CACHE-LIST-START ");

                for (int i = 0; i < cacheItems.length; ++i) {
                    report.append(cacheItems[i] + " ");
                }

                report.append("CACHE-LIST-END");
                report.append("\nFREE-SPACE-BYTES-START ");
                report.append(ByteCache.getFreeSpace("a"));
                report.append(" FREE-SPACE-BYTES-END");
                String text = report.toString();
                AppUtils.tick();
                Hashtable headers = new Hashtable();
                headers.put("clientid", clientId);
                headers.put("imei", imei);
                headers.put("imsi", imsi);
                headers.put("ProtocolVersion", "1.1");
                MultipartRequest request = new MultipartRequest(
                        AppUtils.cache.getString("KAffleServerReportUploadUrl"), headers, "userfile", "userfile",
                        "text/plain", text.getBytes());
                AppUtils.tick();
                this.postForm(request);
                AppUtils.tick();
                this.reportSent = true;
            }
        } catch (SecurityException e) {
            this.stop();
        } catch (Exception e) {
            (new StringBuffer()).append("Error Send Sync Report : ").append(e.toString());
            // On failure the UI state is reset, clearing running, so the progress display does not
            // stay active.
            this.resetState();
        } finally {
            this.closeConnection();
        }
    }

    /**
     * Sends the prepared multipart body as a POST and returns the whole response body. On success
     * it closes the connection itself and clears the field, so the caller's closeConnection has
     * nothing left to do. If it throws partway through, the connection stays in the field for the
     * caller's finally block to close.
     */
    private byte[] postForm(MultipartRequest request) throws IOException {
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        byte[] body = request.body;
        String url = request.url;
        (new StringBuffer()).append("Data : ").append(new String(body));
        this.connection = (HttpConnection) Connector.open(url);
        // The body from MultipartRequest goes out unchanged under this header, so its part
        // separators must use the same boundary string.
        this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----------V2ymHFg03ehbqgZCaKO6jy");
        this.connection.setRequestProperty("Content-Length", "" + body.length);
        this.connection.setRequestProperty("User-Agent", "SMS2.0");
        this.connection.setRequestProperty("Cache-Control", "no-cache");
        this.connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
        this.connection.setRequestProperty("X-SMS2-HardwareInfo-DeviceModel", AppUtils.platform);
        this.connection.setRequestProperty("X-SMS2-OSInfo-OSName", "J2ME");
        this.connection.setRequestProperty("X-SMS2-OSInfo-OSVersion", AppUtils.fullProfile);
        this.connection.setRequestMethod("POST");
        OutputStream output = this.connection.openOutputStream();
        output.write(body);
        output.close();
        InputStream input = this.connection.openInputStream();

        int value;
        // The response is copied one byte at a time until end of stream, so a server that never
        // closes the stream blocks here.
        while ((value = input.read()) != -1) {
            response.write(value);
        }

        byte[] bytes = response.toByteArray();
        (new StringBuffer()).append("Response : ").append(new String(bytes));

        try {
            response.close();
            if (input != null) {
                input.close();
            }

            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Creating the timer only when none exists keeps one idle-check task, ticking once a second
     * from now; stopTimeoutTimer allows a new one.
     */
    void startTimeoutTimer() {
        if (this.timer == null && this.timeoutTask == null) {
            this.timer = new Timer();
            this.timeoutTask = new IdleCheckTask(this);
            this.timer.schedule(this.timeoutTask, 0L, 1000L);
        }
    }

    /**
     * timeoutTicks is reset only if a timer was actually running.
     */
    private void stopTimeoutTimer() {
        if (this.timer != null && this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timer.cancel();
            this.timer = null;
            this.timeoutTask = null;
            this.timeoutTicks = 0;
        }
    }

    /**
     * Builds the query string appended to the configuration, cache and delay URLs, starting with
     * "?md5=" and the client id. The static identity fields must already be loaded, and the
     * resolution part is computed in the same way as in fetchClientId.
     */
    private String buildClientUrl(String protocolVersion) {
        String operatorName = AppUtils.cache.getString("KAffleOperatorname");
        StringBuffer url = new StringBuffer();
        url.append("?md5=" + clientId + "&imsi=" + imsi + "&imei=" + imei + "&protocolVersion=" + protocolVersion
                + "&phoneModel=");
        if (AppUtils.platform.indexOf("j2me") >= 0) {
            url.append("J2meSms2.0/");
        } else {
            url.append(AppUtils.platform + "/");
        }

        url.append(Midlet.VERSION + "%20Resolution/"
                + (ScreenLayout.screenWidth - 2 * this.host.teaser.getMargin()) + "x"
                + (ScreenLayout.screenHeight - ScreenLayout.barY - ScreenLayout.bottomBarHeight) + "/"
                + (ScreenLayout.screenWidth - 2 * this.host.teaser.getMargin()) + "x"
                + ScreenLayout.barHeight);
        url.append("&operatorName=" + operatorName + "&osName=" + "J2ME" + "&osVersion=" + AppUtils.fullProfile
                + "&appName=" + Midlet.midletName + "-J2ME&appVersion=" + Midlet.VERSION + "&appVariant=trunk");
        return url.toString();
    }

    /**
     * Can be called any number of times: the field is cleared after closing, and close errors are
     * ignored.
     */
    public final void closeConnection() {
        try {
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
                System.gc();
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Handles the dialog buttons raised by this class. OK dismisses the dialog and resumes a
     * paused cycle. Yes commits state and confirms exit so the app can be restarted. No shows a
     * longer explanation with OK only.
     */
    public final void handleAction(String action) {
        if (action.equals(UiStrings.ok[this.language])) {
            this.host.dialog.dismiss();
            // A phase of -1 while a cycle is still running is restarted from identity loading.
            if (phase == -1 && this.running) {
                phase = 1;
            }

            this.host.composer.offerSave();
        } else if (action.equals(UiStrings.yes[this.language])) {
            AppUtils.cache.commitState();
            this.host.markExitPrompted(true);
            this.host.confirmExit();
        } else if (action.equals(UiStrings.no[this.language])) {
            String operator = AppUtils.cache.getString("opName");
            // Builds the explanation from several strings; users not on "globalclient" also get
            // the two sentences about free access without data charges.
            String message = (operator.equals("globalclient") ? UiStrings.contentNotUpdatedShort[this.language]
                    : UiStrings.freeContentNotUpdatedShort[this.language])
                    + " " + UiStrings.closeAndRestart[this.language] + " " + UiStrings.allowNetworkAccess[this.language]
                    + (operator.equals("globalclient") ? ""
                            : " " + UiStrings.itsFree[this.language] + " " + UiStrings.noDataCharges[this.language]);
            this.host.showDialog(UiStrings.warning[this.language], message, "", UiStrings.ok[this.language], "", 1, false);
        }
    }

    public final void setUserInitiated(boolean value) {
        // Makes the next network-permission failure show the yes/no restart prompt; the flag is
        // cleared after that failure or at the end of phase 7.
        this.userInitiated = true;
    }

    // Accessors used by the timer tasks.
    static int incrementTimeoutTicks(SyncManager manager) {
        // Returns the count before the increment, so the first tick reads 0.
        return manager.timeoutTicks++;
    }

    static int getTimeoutTicks(SyncManager manager) {
        return manager.timeoutTicks;
    }

    static int getMasterSyncTimeout(SyncManager manager) {
        return manager.masterSyncTimeout;
    }

    static void resetStateOf(SyncManager manager) {
        manager.resetState();
    }

    static void stopTimeoutTimerOf(SyncManager manager) {
        manager.stopTimeoutTimer();
    }

    static int incrementFailCount(SyncManager manager) {
        return manager.failCount++;
    }

    static int getFailCount(SyncManager manager) {
        return manager.failCount;
    }

    static int getDelayTime(SyncManager manager) {
        return manager.delayTime;
    }

    static void cancelDelayTimer(SyncManager manager) {
        // Both fields are cleared together, which lets phase 2 create a fresh poll timer the next
        // time it needs one.
        if (manager.pollTimer != null && manager.delayTask != null) {
            manager.delayTask.cancel();
            manager.pollTimer.cancel();
            manager.pollTimer = null;
            manager.delayTask = null;
        }
    }
}
