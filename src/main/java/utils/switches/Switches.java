/*
 * Holds application-wide feature switches as public static fields, mostly booleans plus a few int
 * and one long value, which other code reads directly. The version switches v43 to v52 and
 * v507translations come first. Many later fields take their starting value from one of them or
 * from another switch declared earlier. Java runs these initialisers once, top to bottom, when the
 * class is initialised, so each derived field copies its source's value at that moment and does
 * not follow later assignments. Non-final fields can be reassigned at runtime by any code. None is
 * volatile, so a write on one thread is only guaranteed visible to another under outside
 * synchronisation.
 */
package utils.switches;

/**
 * Global feature switches controlling optional behaviour across the application.
 */
public class Switches {
    /**
     * Starting value for every field below that is initialised from v43
     * (SH_1577_noScreenServerMinSleep, SH_1595_largeTccMapPool and SH_1637_bcutilBadRecoveryKey).
     * Editing it here changes them at class initialisation. Assigning v43 at runtime afterwards
     * leaves them unchanged.
     */
    public static boolean v43 = true;
    /**
     * v44 is the source for the largest group of switches below, from TECH_NOTIFY_ACTION through
     * the SH_1778 socket switches. Editing this one initialiser flips all of them together. Each
     * of them keeps its copied value if v44 is reassigned later.
     */
    public static boolean v44 = true;
    /**
     * Source for the v45-derived switches such as SH_massDeploy,
     * SH_nlBefUseImprovedGranularityLimiter and SH_allowRestoreFromBackup, copied once at class
     * initialisation.
     */
    public static boolean v45 = true;
    /**
     * Source for SH_fspaneZipButton, SH_fixShAdminUsernameCase, SH_XXXX_paralleliseToolRuns,
     * SH_noBigScreenshotDownscaling and SH_scaleCursorToScreenProportionally.
     */
    public static boolean v50 = true;
    /**
     * Also feeds SH_1446 through the expression true && v51, and with it the two SH_1446 switches
     * that copy SH_1446.
     */
    public static boolean v51 = true;
    /**
     * The only version switch that starts false. SH_softwareStore,
     * JW_terminateProcessesBeforeSelfDelete, SH_2191_enableQuietManagerForReal and
     * SH_restartRaServiceOnWindowsUpdate copy it and so start false. SH_webBasedMonitoring then
     * rests on LocalSwitches.experimental alone.
     */
    public static boolean v52 = false;
    /**
     * Source for SH_tool_schedule_ui, SH_minimum_disk_size, SH_service_running_alert,
     * SH_addDirectMobileLink and SH_autoForgetServices.
     */
    public static boolean v507translations = true;
    // SH-1468
    public static boolean SH_1468_debugging = false;
    /**
     * These SH_1468 switches have literal initialisers, so each can be set on its own. The
     * exceptions are the two full-duplex switches, which copy SH_1468_clearHttpBuffersOnTimeouts.
     */
    public static boolean SH_1468_sslToTcpSocketTimeout = true;
    public static boolean SH_1468_nlUseQuietManager = true;
    public static boolean SH_1468_nlQuietManagerDownOnQuiet = true;
    public static boolean SH_1468_nlQuietManagerDieOnQuiet = true;
    public static boolean SH_1468_nlQuietManagerDisableOnSwitch = true;
    public static boolean SH_1468_nlQuietManagerDetectClearBug = false;
    public static boolean SH_1468_updateUdpFwdRuleFromIncomingPacket = false;
    public static boolean SH_1468_nlCloseShellNlOnSwitchFail = true;
    public static boolean SH_1468_liveTestsQuitAfterNlErrorTimeout = true;
    public static boolean SH_1468_clearHttpBuffersOnTimeouts = true;
    public static boolean SH_1468_beepOnHttpShutdown = false;
    /**
     * Copies SH_1468_clearHttpBuffersOnTimeouts once, so this field and the next both start true.
     * Turning the source off at runtime leaves them on. The source must stay declared above,
     * because the compiler rejects a plain-name read of a later static field in an initialiser.
     */
    public static boolean SH_1468_fullDuplexSpaceWaitTimeout = SH_1468_clearHttpBuffersOnTimeouts;
    public static boolean SH_1468_fullDuplexPacketWaitTimeout = SH_1468_clearHttpBuffersOnTimeouts;
    public static boolean SH_1468_clearOldNlStatsOnTransportSwitch = true;
    public static boolean SH_1468_suppressTemporaryShellNlFailurePrintouts = true;
    public static boolean SH_1468_quietManagerNotKillAlreadyDead = true;
    public static boolean SH_1468_bufferMoreInNode = true;
    // SH-1446
    public static boolean SH_1446 = true && v51;
    public static boolean SH_1446_debugging = false;
    public static boolean SH_1446_sendBatchedHostnameUptime = SH_1446;
    public static boolean SH_1446_showUptimeInUI = SH_1446;
    // SH-1501
    public static boolean SH_1501 = true;
    public static boolean SH_1501_debugging = false;
    public static boolean SH_1501_debuggingTechSizes = false;
    public static boolean SH_1501_debuggingSubscriptionSources = false;
    public static boolean SH_1501_debuggingServerUdpSocketTraces = false;
    /**
     * Copies SH_1501 at class initialisation, so it starts true. Changing SH_1501 later does not
     * reach it.
     */
    public static boolean SH_1501_thumbnailThreadUnique = SH_1501;
    /**
     * Both action switches copy v44 and start true. They stay independent of each other after
     * initialisation.
     */
    public static boolean TECH_NOTIFY_ACTION = v44;
    public static boolean TECH_RUN_TOOL_ACTION = v44;
    
    // SH-1509
    public static boolean SH_1509_XP_RDP_SUPPORT = true;
    // SH-1531
    public static boolean SH_1531_ALERT_ID_DUPLICATES_FIX = true;
    // SH-1543 - Automatic change tracking
    public static boolean SH_1543_autoTracking = v44;
    public static boolean SH_1543_changeTrackingDebugging = v44;
    // SH-1549
    public static final boolean SH_1549 = true;
    public static boolean JW_VERIFY_COMPRESSION = true;
    public static boolean JW_vmargs_variables = true;
    public static boolean JW_customJvmArgsViaFork = true;
    /**
     * Starts true through v44, while JW_auxArchives_nativeUtilsInApp below has its own literal
     * false.
     */
    public static boolean JW_auxArchives = v44;
    
    public static boolean JW_auxArchives_nativeUtilsInApp = false;

    // Include ARM builds in cross-platform jw.exe builds.
    public static boolean JW_includeArmInCrossPlatform = true;
    public static boolean SH_1550_auxArchives_elevAndSessionInApp = true;
    public static boolean SH_1564_atomicRenamerNoCopyToExisting = true;
    // SH-1563. Single-pane tuner dialog.
    public static boolean SH_1563_singlePaneTuneDialog = true;
    // SH-1562. Reset the session timer on first connect only.
    public static boolean SH_1562_resetSessionTimerOnFirstConnectOnly = false;
    public static boolean JW_arm64 = false;
    /**
     * Copies v44 and so starts true, independently of JW_arm64 above, which starts false.
     */
    public static boolean JW_ARMBUILDS = v44;
    public static boolean JW_skipLZMAForNoCompression = false;
    public static boolean JW_noVerifyArchiveSignatures = true;
    public static boolean JW_cacheJreLauncherVerification = true;
    public static boolean JW_noMoreApplets = true;
    public static boolean JW_launchFileCheckForRootPermissions = true;
    public static boolean JW_servicePostInstallClassloaderSupportJWCrypt = true;
    /**
     * final but initialised from the non-final v44, so it is not a compile-time constant. It takes
     * v44's value once when the class is initialised and cannot be reassigned afterwards.
     */
    public static final boolean WINPTY_SUPPORT = v44;

    // SH-1547
    public static boolean SH_1547_jwGuNotUseSevenzip = true;

    // SH-1555
    public static boolean SH_1555_nlBefAdjustUp100 = false;
    public static boolean SH_1555_nlBefLongerAdjustPeriods = false;
    public static boolean SH_1555_performanceMeasurementsPeriodically = true;
    public static boolean SH_1555_performanceMeasurementsOnInput = true;
    
    // SH-1559 - central clock
    public static boolean SH_1559_centralClock = true;
    public static boolean SH_1559_centralClockStdout =  true;
    
    
    // SH-1566
    public static boolean SH_1566_prioritiseTransportHttpOverSsl = false;
    /**
     * Starts true through v44, while SH_1566_prioritiseTransportHttpOverSsl above starts false.
     */
    public static boolean SH_1566_disableSslTransport = v44;
    public static boolean SH_1566_showLocalStarsOnly = false; 
    
    
    // SH-1740
    public static boolean SH_1740_attemptFullDuplexOverSsl = v44;
    // Disables the normal ssl cert authentication.
    public static boolean SH_1740_fullDuplexAcceptAllSslCerts = v44;
    
    // Inclusion of the Java native launchers in the app and jre support archives.
    public static final boolean JW_include_native_java_launcher_in_app_archive = false;
    /**
     * Like the field above it, a compile-time constant that is inlined into reading classes, so a
     * change here needs those classes rebuilt.
     */
    public static final boolean JW_include_native_java_launcher_in_jre_archive = true;
     
    /**
     * final and constant false, so no runtime assignment can switch it on. Only a rebuilt value
     * changes it.
     */
    public static final boolean SH_1570_allow_machineregistry_setMachineAvailable = false;
    
    public static boolean SH_XXXX_useJreCheckShim = true;
    // SH_1567
    public static boolean SH_1567_useCleanPropertiesForRaLaunch = true;
    
    // SH_1568
    public static boolean SH_1568_noPreloadActivityRestartSessions = true;
    // SH_1569
    public static boolean SH_1569_sgConfigureUpdateUrlFromServiceLauncher = true;
    
    /**
     * Copies v45 at class initialisation.
     */
    public static boolean SH_expose_as_a_service_dev_code = v45;
    
    public static boolean SH_1575_bigScreensAsap = v44;
    
    public static boolean SH_Lets_Encrypt_Support = v44;
    public static boolean SH_TuneDialogSaysMax = v44;
    
    public static boolean SH_1577_noScreenServerMinSleep = v43;
    
    public static boolean SH_internalProxyServerStateTracking = false;
    
    public static boolean SH_1582_blockingByteInputStreamHashMapCleanup = true;
    public static boolean SH_1582_blockingByteInputStreamHashMapCleanupDebugging = false;
    public static boolean SH_1582_trimNlResendsList = true;
    public static boolean SH_1582_useWebTransactorInsteadOfNodeTransactor = false;
    public static boolean SH_1582_nodeEndpointsTimeOutAfterNlErrorDefault = false;
    public static boolean SH_1582_nodeConversationsTimeOutAfterNlErrorDefault = false;
    
    public static boolean SH_XXXX_nlThrowImmediateOnEndpointException = false;
    public static boolean SH_XXXX_nlSleepOnPacketTimeout = false;
    public static boolean SH_XXXX_nlNodeReturnOnConversationClosed = false;
    public static boolean SH_XXXX_nlNodeReturnNullIfTransportNull = false;
    public static boolean SH_XXXX_tcpTransportDelayWritesOnTransportFailure = false;
    public static boolean SH_XXXX_mxDumpOnWrite = true;

    public static boolean SH_XXXX_tellServerIfUpdateOnSgSession = true;
    public static boolean SH_XXXX_noPreloadIfUpdateOnSgSession = true;
    
    public static boolean SH_xxxx_nlCloneReedSolomon = true;
    public static boolean SH_XXXX_nlStopAsyncAlways = true;
    public static boolean SH_XXXX_nlSymbioticHonourStopImmediate = true;
    public static boolean SH_XXXX_nlBreakLoopOnChannelDied = true;
    
    public static boolean SH_XXXX_nlKeepaliveReaderConfidentSleep = true;
    public static boolean SH_XXXX_nlSleepOnPacketWriteTimeout = true;

    public static boolean SH_XXXX_nlNodeForwardMarkBroken = true;
    public static boolean SH_XXXX_nlNodeClearConversationsFast = true;
    
    public static boolean SH_XXXX_wdsExitHttpLoopOnFullDuplexFailure = true;
    
    public static boolean SH_XXXX_tcpTransportReturnValidNameIfUnconnected = true;

    /**
     * This switch and the next copy v44, so both start true.
     */
    public static boolean SH_XXXX_useNioSelectorsInSsl = v44;
    public static boolean SH_XXXX_sslNioForwardUsingChannels = v44;
    /**
     * Copies SH_XXXX_useNioSelectorsInSsl, which itself copied v44, so the chain resolves to true.
     * The link holds only at class initialisation. Turning SH_XXXX_useNioSelectorsInSsl off at
     * runtime leaves this one on.
     */
    public static boolean SH_XXXX_trackAndClearLocalSockets = SH_XXXX_useNioSelectorsInSsl;
    
    public static boolean SH_1638_timeoutUnconnectedPatches = v44;
    public static boolean SH_1638_terminateFailedIncoming = v44;
    public static boolean SH_1639_timeoutUnclosedFiles = v44;
    public static boolean SH_1640_limitRaVersionFileReadingFrequency = v44;
    
    public static boolean SH_aliasProfileAppsToBaseApps = false;
    public static boolean SH_appProfiles = true;
    public static boolean SH_compressTechTransactions = true;
    
    public static boolean SH_disableIOSWebApp = true;
    
    // SH-1595
    public static boolean SH_1595_useNioSelectorsInWds = v44;
    public static boolean SH_1595_nlUseChannelServerSockets = v44;
    public static boolean SH_1595_nlUseChannelServerSocketsNioShim = v44;
    public static boolean SH_1595_nolimitTccMapPool = false;
    /**
     * Copies v43, so it starts true, while SH_1595_nolimitTccMapPool above starts false.
     */
    public static boolean SH_1595_largeTccMapPool = v43;
    
    public static boolean SH_1734_useNioSelectorSingleThreaded = true;
    
    public static boolean FP_noCopyOnSend = true;
    public static boolean FP_compressAtMessageLevel = false;

    public static boolean FP_parallelEncryption = false;

    public static boolean FP_unencryptedLocalLinks = true;
    
    
    public static boolean FP_useConsole = true;
    public static boolean SH_1637_bcutilBadRecoveryKey = v43;
    
    public static boolean SH_XXXX_mtTransactionClientHonourInfiniteTimeout = true;
    public static boolean SH_enhancement_2783401_3_indexedPerfStats = false;
    
    public static boolean SH_raAppProfileShortcut = v44;
    
    public static boolean SH_remoteAccessReport = true;
    
    public static boolean SH_massDeploy = v45;
    
    public static boolean SH_suppressSslNioClosePrinting = true;

    public static boolean SH_nlFixedBandwidthLimiting = v44;
    public static boolean SH_nlFractionalTcpBandwidthLimiting = v44;
    public static boolean SH_nlBefUseHighGranularityLimiter = false;
    /**
     * Starts true through v45, while the high-granularity limiter switch above has a literal
     * false. The two fields are set independently.
     */
    public static boolean SH_nlBefUseImprovedGranularityLimiter = v45;

    public static boolean SH_nlNoTraceClosingBufStreams = true;
    
    public static boolean SH_nlTrackMaxBandwidth = v45;

    public static boolean SH_1671_lossyNoThreadsOnGuaranteed = true;
    public static boolean SH_1671_lossyNoThreadsOnGuaranteedInclLarge = false;
    public static boolean SH_1670_nlHrtQuitOnDeadNl = true;
    public static boolean SH_1683_terminateWindowsProcUsingTaskillIfNecessary = true;
    
    public static boolean SH_simpleRegexUseDotall = true;
    public static boolean SH_silentReconnect = v44;
    
    public static boolean SH_doubleClickLaunchRequiresProximity = v44;
    public static boolean SH_sgUrlDialogGrabFocusAsync = v45;
    
    public static boolean SH_allowFailoverUrlOverride = v44;
    
    public static boolean SH_remoteAccessNotify = v45;
    public static boolean SH_sessionLeavePopup = false;
    
    public static boolean SH_artificiallyTimeoutBlockingNioSocketReads = true;
    public static boolean SH_terminateSocketsOnReadTimeout = false;
    
    public static boolean SH_alertHashUsesAllData = true;
    public static boolean SH_bumpAlertRegistryClockOnSave = true;
    public static boolean SH_alertTriggerSavesMachineDB = true;
    public static boolean SH_alertAndBasicInfoSentEvery15min = true;
    public static boolean SH_machineAlertUpdatesNotifiedSeparately = true;
    
    public static boolean SH_readOnlyPropertyMaps = false;
    public static boolean SH_uploadDirtyPropertiesOnly = true;
    
    public static boolean SH_mttransThrowErrorOnDead = true;
    public static boolean SH_mttransClearResponsesOnDead = true;
    public static boolean SH_estimateUdpBandwidthOnConnect = false;
    
    public static boolean SH_reloadServerKeysDat = v44;
    public static boolean SH_allowRestoreFromBackup = v45;

    public static boolean SH_socketRestrictorAllows3minReconnect = v44;
    public static boolean SH_nlNoChannelDiedOnWriteDataPacketException = v44;
    
    // SH-1751
    public static boolean SH_1751_sendPubkeyhashWithRecoveryKey = v44;
    public static boolean SH_1751_verifyServerAuthenticityUsingSslAlso = v44;
    
    
    // SH-1767
    public static boolean SH_1767_remoteSupportCloseGracefullyOnQueueExit = v44;
    
    // SH-1778
    public static boolean SH_1778_nioSocketCloseChannelsWithSockClose = v44;
    public static boolean SH_1778_tcpTransportTimeoutSslMappedSocket = v44;
    public static boolean SH_1778_tcpCleanupAllSocketsOnFailureToHandle = v44;
    public static boolean SH_1778_sslToTcpCloseTcpAlso = v44;
    public static boolean SH_1778_sslToTcpCloseAllRelatedSockets = v44;
    public static boolean SH_1778_largerTccMapPool = v44;
    public static boolean SH_1778_tcpTransportPacketReaderPool = v44;
    
    public static boolean SH_1778_wdsUseSelectorsForNonRa = false;
    
    /**
     * The int sizing and count fields from here on are plain mutable values with no range check in
     * this class. Any value assigned at runtime, including zero or a negative number, reaches
     * whatever reads them unchanged.
     */
    public static int SH_2018_increasedTcpTransportPoolSize = 900;
    /**
     * Takes SH_2018_increasedTcpTransportPoolSize, 900, at class initialisation. Changing that
     * field at runtime afterwards leaves this one at 900.
     */
    public static int SH_1778_tcpTransportPoolSize = SH_2018_increasedTcpTransportPoolSize; 
    public static int SH_1778_tcpTransportBufferCount = 600;
    public static int SH_1778_tccMapPoolSize = 600;
    public static int SH_1778_tccMapBufferCount = 20000;
    public static int SH_1778_wdsRaSelectPoolSize = 600;
    public static int SH_1778_wdsNonRaSelectPoolSize = 800;
    public static int SH_1778_sslToTcpSelectPoolSize = 200;
    public static boolean SH_1778_closeSocketOnSelectTimeout = true;
    
    public static int SH_XXXX_maxBufferedTechNotifications = 100;
    
    // SH-1829
    public static boolean SH_1829_increaseWdsReadTimeout = true;
    public static boolean SH_1829_increaseSslToTcpTimeout = true;
    public static boolean SH_1829_reduceSslToTcpBuffering = true;
    public static boolean SH_1829_useNioSsl = true;
    
    // SH-1827
    public static boolean SH_1827_allSplitOnDup = true;
    // SH-1839
    public static boolean SH_1839_tccMapLessGranularTimeouts = true;
    public static boolean SH_1839_odThreadPoolNoSetPriority = false;
    public static boolean SH_1839_odThreadPoolReuseThreads = true;
    public static boolean SH_1839_machineDbSaveLessOften = true;
    public static boolean SH_1839_dualPrintStreamNoBufferLimit = true;
    
    public static boolean SH_noReportTrustWarningsInitially = v44;
    public static boolean SH_deleteLaunchPropFileAfterRead = v44;
    public static boolean SH_encryptLaunchPropFile = v44;
    public static boolean SH_guNoEncryptLaunchProps = v44;
    
    public static boolean SH_nlTcpTransportCloseOnTimeout = v44;
    public static boolean SH_timeoutNioSelections = true;
    public static boolean SH_suppressNioSslCloseErrors = v44;
    
    public static boolean SH_1847_closeSocketOnAnyHandlingException = v44;
    public static boolean SH_1847_closeSocketOnFailToHandle = v44;
    
    public static boolean SH_skipSilentAudioBasedOnVariance = false;
    public static boolean SH_skipSilentPackets = v44;
    
    public static boolean SH_raServiceZeroSleepUnlessConsecutiveNoop = v45;
    public static boolean SH_processNotificationsInBatches = false;
    
    public static boolean SH_batchNotificationsOnTechSide = true;
    public static boolean SH_batchCompressedNotificationsInServer = true;
    
    public static boolean SH_DDLogOutputToStdout = true;
    
    public static boolean SH_playSilentAudioAlways = v44;
    
    public static boolean SH_updatedConnectionTuning = v45;
    public static boolean SLB_radiusChallengeSupport = true;
    
    public static boolean SLB_audio = true;
    public static boolean SLB_perfomanceEventsViaLoggingFramework = true;
    
    public static boolean SH_cacheToolboxRunTempFolders = true;
    
    public static boolean HTTPS_CLIENT_MOLE_SUPPORT = v44;
    public static boolean SH_moreUsefulProxyServerTransactionErrorResponses = v45;
    public static boolean SH_use50LicensingDate = false;
    
    /**
     * The two v50 switches here start true. The three following switches copy v507translations and
     * also start true.
     */
    public static boolean SH_fspaneZipButton = v50;
    public static boolean SH_fixShAdminUsernameCase = v50;
    public static boolean SH_tool_schedule_ui = v507translations;
    public static boolean SH_minimum_disk_size = v507translations;
    public static boolean SH_service_running_alert = v507translations;
    
    public static boolean SH_updateJreInShimToFixPack200 = true;
    public static boolean SH_allowLossyTransportSwitchingInRa = false;
    public static boolean SH_addDirectMobileLink = v507translations;
    public static boolean SH_failoverOverrideFilePerUpdateUrl = true;
    public static boolean SH_failoverCheckAfterOverride = true;
    
    public static boolean SH_allowFsUpgradesToMachineStreams = v51;
    /**
     * Copies SH_allowFsUpgradesToMachineStreams, which copied v51, so it starts true. The link is
     * fixed at class initialisation.
     */
    public static boolean SH_noZipDownload = SH_allowFsUpgradesToMachineStreams;
    /**
     * Holds 5000. This class applies no unit or bound to the number.
     */
    public static int SH_maxTimeoutToGetDirectRAClientFS = 5000;
    public static boolean SH_allowFsDirect = v51;
    
    public static boolean SH_closeAllBuffersOnFDHttpShutdown = true;
    public static boolean SH_allowAnyPatchVersionToConnect = true;
    public static boolean SH_accessHierarchyRejectFileDrops = true;
    
    public static boolean SH_showToolboxCommonTools = v51;
    public static boolean SH_XXXX_fdhttp_read_timeout = true;

    public static boolean SH_XXXX_paralleliseToolRuns = v50;
    public static boolean SH_reportStatsAtSessionStart = true;
    public static boolean SH_xxxx_fdhttpNoFullTraceOnClose = true;
    public static boolean SH_autoForgetServices = v507translations;

    public static boolean SH_XXXX_noPreloadRaServiceAtAll = false;
    public static boolean SH_XXXX_monitorAllPxSocketsForInactivityAndClose = true;
    public static boolean SH_2003_iterableWeakReferenceListThreadProcesOutsideSyncBlock = true;
    public static boolean SH_2003_tcpTransportNoLockSocketOnGetHumanID = true;

    public static boolean SH_allowBlockyUpscalingInScreenshots = true;
    public static boolean SH_noBigScreenshotDownscaling = v50;
    public static boolean SH_scaleCursorToScreenProportionally = v50;

    public static boolean SH_scaleCursorToScreenAndUpscale = false;

    public static boolean SH_2018_printAllPoolAlerts = true;
    public static boolean SH_2018_tcpPrPoolSetName = true;

    public static boolean SH_2018_monitorAllSslPxSocketsForInactivityAndClose = true;

    public static boolean SH_subHistoryPanel = v51;
    public static boolean SH_subAlertHistoryPanel = v51;
    public static boolean SH_historyPanelFilters = v51;

    public static boolean SH_diagnostics_improvements = v51;
    public static boolean SH_syncedSecmsgSaves = true;

    public static boolean SH_2041_threadPoolCatchExceptions = true;
    
    public static boolean SH_handleQuotesInAccessFilter = true;

    public static boolean SH_detailsPanelMinMaxSupport = v51;
    
    public static boolean SH_view_all_monitors_button = v51;
    
    public static boolean SH_raGenStore = v51;
    public static boolean SH_raGenStoreSendAsLargeGuaranteed = true;
    /**
     * Holds 5000000, which is ten times SH_raGenStoreBytesPerUpload's 500000.
     */
    public static int SH_raGenStoreLimitBytes = 5000000;
    public static int SH_raGenStoreBytesPerUpload = 500000;
    /**
     * With SH_raGenStoreSendAsLargeGuaranteed true, the ternary picks SH_raGenStoreBytesPerUpload
     * and gives 500000. If it were false, the value would be 350. The choice is made once at class
     * initialisation, so flipping the boolean later does not change this field. Both operands must
     * stay declared above for the plain-name reads to compile.
     */
    public static int SH_raGenStoreBytesPerBlock = SH_raGenStoreSendAsLargeGuaranteed ? SH_raGenStoreBytesPerUpload : 350;
    public static int SH_raGenStoreUploadConcurrency = 50;
    public static int SH_raGenStoreUploadTimeout = 30000;
    
    public static boolean SH_2054_nullBuffersOnSslSocketClose = true;
    
    public static boolean SH_windows_registry_alert = v51;
    
    public static boolean SH_2092_useNioHandlerForFDHTTP = v51;
    
    public static boolean SH_endOfSessionRatings = false;
    
    public static boolean JW_parallel_LZMA = true;
    
    public static boolean SH_quoteWmicForMassDeploy = true;
    
    public static boolean SH_mobileVncOverSsh = v51;
    
    public static boolean SH_raCheckSessionRequestCache = true;
    public static boolean SH_tcStripPopulatedPropsForPreLaunch = true;
    public static int SH_sessionRestartReconnectTimeoutMins = 30;
    /**
     * Copies v51 at class initialisation.
     */
    public static boolean API = v51;
    public static boolean SH_applySessionMemoryPolicy = v51;
    public static boolean SH_mobileCustomer = false;
    public static boolean SH_queuedRaMessages = v51;
    
    public static boolean SH_noConfigLockInGetPollMessage = v51;
    
    public static boolean SH_adaptableRoutemapSize = true;
    
    public static boolean SH_useRandomisedConnectionID = true;
    public static int SH_raDuplicateIdDetectionTimeoutMins = 45;
    public static boolean notifySlowScreenGrabs = v51;
    public static boolean SH_softwareStore = v52;
    
    public static boolean SH_enterpriseSimulations = v51;
    public static boolean SH_alertTriggerResetViaGenstore = v51;
    
    public static boolean SH_simpleConsistentScreenServerSleep = v51;
    public static boolean SH_clearRttAfterFrequencySleep = true;
    public static boolean SH_adaptiveInputDelay = v51;
    public static boolean SH_rttsWaitForScreenUpdate = v51;

    /**
     * Copies LocalSwitches.experimental when this class's initialiser runs. The same holds for
     * SH_multiControl and SH_tabbedSessions below.
     */
    public static boolean SH_sessionsInTechUiProcess = LocalSwitches.experimental;

    public static boolean SH_multiControl = LocalSwitches.experimental;

    public static boolean SH_tabbedSessions = LocalSwitches.experimental;

    public static boolean SH_asyncMMoveStartup = v51;
    
    /**
     * v52 starts false, so the || reduces to LocalSwitches.experimental's value at class
     * initialisation. Making v52 true in its initialiser would force this on regardless.
     */
    public static boolean SH_webBasedMonitoring = v52 || LocalSwitches.experimental;

    public static boolean SH_moreFrequentCpuData = v51;

    public static boolean SH_longerCpuGraphs = v51;

    public static boolean SH_resetQuietManagerValidityOnLinkDown = v51;

    /**
     * Copies v52 and so starts false, while JW_fastWindowsUninstaller copies v51 and starts true.
     */
    public static boolean JW_terminateProcessesBeforeSelfDelete = v52;
    public static boolean JW_fastWindowsUninstaller = v51;

    public static boolean SH_2191_forcedMaxRateForMuploadRefresh = v51;

    /**
     * The only long switch here. It holds 2000.
     */
    public static long SH_2191_uploadRefreshMaxFreq = 2000;

    public static boolean SH_2191_enableQuietManagerForReal = v52;

    public static boolean SH_2198_removeNlListenersEarly = v51;

    public static boolean SH_2196_cacheNoStoreForMaintenancePages = v51;

    public static boolean SH_retryOnceOnRaReadTimeout = false;
    public static boolean SH_retryOnceOnNegotiationIoFailure = v51;

    public static boolean SH_2210_initialiseNewAlertsAsReset = v51;

    /**
     * Holds 10. The next switch, with a literal true, is independent of this number.
     */
    public static int SH_2210_waitForResetMinutes = 10;
    public static boolean SH_2210_waitForResetBeforeUpdatingMonitoring = true;

    /**
     * 120*1000 is a constant int expression, which the compiler folds to 120000, well inside int
     * range.
     */
    public static int SH_2235_pollThreadClaimTimeout = 120*1000;
    public static boolean SH_2235_pollThreadMustClaimServer = true;
    public static boolean SH_2235_serverProvidesInstanceIDforClaims = false;

    /**
     * Copies v52, so it starts false.
     */
    public static boolean SH_restartRaServiceOnWindowsUpdate = v52;

    /**
     * These SHFTP switches all have literal false initialisers and follow no version switch.
     */
    public static boolean SHFTP_forceHttpShServerUrl = false;
    public static boolean SHFTP_doNotOverrideSgUpdateUrl = false;
    public static boolean SHFTP_forceMachineUpdatesAlways = false;
    public static boolean SHFTP_acceptAnyTechVersion = false;
    public static boolean SHFTP_uploadJwConvertedSSuiteBuild = false;
    public static boolean SHFTP_noEncryptionOnLocalTransfers = false;


    /**
     * A compile-time constant like SH_1549, inlined into any class that reads it, so changing it
     * means rebuilding those classes.
     */
    public static final boolean ADJUST_SESSION_MEMORY_512 = true;
}
