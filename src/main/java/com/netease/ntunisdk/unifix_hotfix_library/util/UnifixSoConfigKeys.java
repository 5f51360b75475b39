/*
 * Defines the string keys and integer codes that the so-fix hotfix code uses for its config
 * entries, plus the names of two config files. Many keys come as a plain key and a twin with an
 * so_ prefix. The int groups (code, kind, state, level, mode) reuse the same small numbers, so a
 * value alone does not show which group it came from. The class has only static constants and
 * holds no state.
 */
package com.netease.ntunisdk.unifix_hotfix_library.util;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so the default public one exists,
 * though there are no instance members to use.
 */
public final class UnifixSoConfigKeys {
    /**
     * Every constant here is a compile-time constant, so Java inlines its value into callers at
     * build time. Changing a value means every class that uses it must be recompiled, or it keeps
     * the old text or number.
     */
    public static final String compatible = "compatible";
    public static final String soList = "so_list";
    public static final String downloadSize = "download_size";
    public static final String zipDownloadSize = "zip_download_size";
    public static final String soVersionCode = "so_version_code";
    public static final String soVersionName = "so_version_name";
    public static final String newSoVersionCode = "new_so_version_code";
    public static final String newSoVersionName = "new_so_version_name";
    /**
     * From here through soUnforcePromptUpdate, each plain key is followed by an so_-prefixed twin.
     * Renaming one key of a pair does not rename the other.
     */
    public static final String forcedWifi = "forced_wifi";
    public static final String soForcedWifi = "so_forced_wifi";
    public static final String unforcedWifi = "unforced_wifi";
    public static final String soUnforcedWifi = "so_unforced_wifi";
    public static final String networkLimitation = "network_limitation";
    public static final String soNetworkLimitation = "so_network_limitation";
    public static final String promptNetwork = "prompt_network";
    public static final String soPromptNetwork = "so_prompt_network";
    public static final String faultTolerance = "fault_tolerance";
    public static final String soFaultTolerance = "so_fault_tolerance";
    public static final String unforcePromptUpdate = "unforce_prompt_update";
    public static final String soUnforcePromptUpdate = "so_unforce_prompt_update";
    public static final String soUnitySpFiles = "so_unity_sp_files";
    /**
     * Unlike the keys around them, address, size and md5 carry no so_ prefix.
     */
    public static final String address = "address";
    public static final String size = "size";
    public static final String md5 = "md5";
    public static final String soUnitySpFilesVer = "so_unity_sp_files_ver";
    public static final String promptTitle = "prompt_title";
    public static final String soUf = "so_uf";
    public static final String backgroundImageDownloadAddress = "background_image_download_address";
    public static final String soUpdateUniqueTag = "so_update_unique_tag";
    public static final String soRemainingDownloadSize = "so_remaining_download_size";
    /**
     * The codes run 0 through 8 here. The value 1 is named codeOneValue, not codeOne, and the next
     * code group starts at codeTen, so no codeNine exists.
     */
    public static final int codeZero = 0;
    public static final int codeOneValue = 1;
    public static final int codeTwo = 2;
    public static final int codeThree = 3;
    public static final int codeFour = 4;
    public static final int codeFive = 5;
    public static final int codeSix = 6;
    public static final int codeSeven = 7;
    public static final int codeEight = 8;
    public static final String soFixLastVersionCode = "so_fix_last_version_code";
    public static final String forgetCurrentSoFixVersionCode = "forget_current_so_fix_version_code";
    public static final String crashSoFixVersionCode = "crash_so_fix_version_code";
    public static final String soFixToleranceVersionCode = "so_fix_tolerance_version_code";
    /**
     * These continue at 10 through 13. codeTen and codeEleven share values with levelTen and
     * levelEleven below.
     */
    public static final int codeTen = 10;
    public static final int codeEleven = 11;
    public static final int codeTwelve = 12;
    public static final int codeThirteen = 13;
    /**
     * kindOne and kindOneAlt both hold 1. A switch that lists both as case labels will not
     * compile, because the labels are duplicates.
     */
    public static final int kindOne = 1;
    public static final int kindOneAlt = 1;
    public static final int kindTwo = 2;
    public static final int kindThree = 3;
    public static final int kindFour = 4;
    public static final int kindFive = 5;
    public static final String soPromptTitle = "so_prompt_title";
    public static final String promptContent = "prompt_content";
    public static final String soPromptContent = "so_prompt_content";
    public static final String notificationPrompt = "notification_prompt";
    public static final String soNotificationPrompt = "so_notification_prompt";
    public static final String promptAfter = "prompt_after";
    public static final String soPromptAfter = "so_prompt_after";
    public static final String withPcdn = "with_pcdn";
    public static final String soWithPcdn = "so_with_pcdn";
    public static final String willOverlayInstall = "will_overlay_install";
    public static final String soFixConfig = "so_fix_config";
    public static final String halfSizeOfAllSo = "half_size_of_all_so";
    public static final String isSoFixFlag = "is_so_fix_flag";
    public static final String needNotifyFull = "need_notify_full";
    public static final String isSoFixForceFlag = "is_so_fix_force_flag";
    public static final String soFixCurrentRunVersion = "so_fix_current_run_version";
    public static final String soFixNewRunVersionCode = "so_fix_new_run_version_code";
    public static final String soFixNewRunVersionName = "so_fix_new_run_version_name";
    public static final String fullFixApkVersionCode = "full_fix_apk_version_code";
    public static final String fullFixApkVersionName = "full_fix_apk_version_name";
    public static final String forSoFixVersion = "for_so_fix_version";
    public static final String currentSoVersion = "current_so_version";
    public static final String soFixVersionNeedGoBack = "so_fix_version_need_go_back";
    public static final String sizeOfAllSo = "size_of_all_so";
    public static final String downloadBehavior = "download_behavior";
    public static final String soDownloadBehavior = "so_download_behavior";
    /**
     * These are file names, not lookup keys, and they include the .info extension.
     * unifixSoOtherConfigFile further down is a second, separate file.
     */
    public static final String unifixSoConfigFile = "unifixSoConfig.info";
    /**
     * The states run 2 through 7, then jump to 999. stateOne is declared apart, further down.
     * stateNineNineNine equals codeNineNineNine, so mixing the two groups in one switch would
     * collide.
     */
    public static final int stateTwo = 2;
    public static final int stateThree = 3;
    public static final int stateFour = 4;
    public static final int stateFive = 5;
    public static final int stateSix = 6;
    public static final int stateSeven = 7;
    public static final int stateNineNineNine = 999;
    /**
     * The levels form an unbroken range from 6 to 16, and overlap the code and mode values at 10
     * through 13.
     */
    public static final int levelSix = 6;
    public static final int levelSeven = 7;
    public static final int levelEight = 8;
    public static final int levelNine = 9;
    public static final int levelTen = 10;
    public static final int levelEleven = 11;
    public static final int levelTwelve = 12;
    public static final int levelThirteen = 13;
    public static final int levelFourteen = 14;
    public static final int levelFifteen = 15;
    public static final int levelSixteen = 16;
    /**
     * The modes are not contiguous: they cover 1 to 5, 9, and 11 to 16, leaving 6, 7, 8 and 10
     * without a mode constant.
     */
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeFour = 4;
    public static final int modeFive = 5;
    public static final int modeNine = 9;
    public static final int modeEleven = 11;
    public static final int modeTwelve = 12;
    public static final int modeThirteen = 13;
    public static final int modeFourteen = 14;
    public static final int modeFifteen = 15;
    public static final int modeSixteen = 16;
    /**
     * These two sit next to each other, 998 and 999. Only 999 also appears as a state.
     */
    public static final int codeNineNineEight = 998;
    public static final int codeNineNineNine = 999;
    public static final int stateOne = 1;
    /**
     * A second file name, kept apart from unifixSoConfigFile. A caller picks which file to use by
     * choosing the constant.
     */
    public static final String unifixSoOtherConfigFile = "unifixSoOtherConfig.info";
    public static final String baseApkVersionCode = "base_apk_version_code";
    public static final String baseApkVersionName = "base_apk_version_name";
    public static final String currentAbi = "current_abi";
    public static final String lastSoRunningVersionCode = "last_so_running_version_code";
    public static final String engineVersion = "engine_version";
    public static final String forceUpdateReadyAction = "force_update_ready_action";
    public static final String castor = "castor";
    public static final String pollux = "pollux";
    public static final String noSoFixed = "no_so_fixed";
    public static final String currentCtrl = "current_ctrl";
    public static final String readyCtrl = "ready_ctrl";
    public static final String abi = "abi";
    public static final String tempDiffSo = "temp_diff_so";
    public static final String tempDiffZipSo = "temp_diff_zip_so";
    public static final String localSoDirFlag = "local_so_dir_flag";
    public static final String soFixFlag = "so_fix_flag";
    public static final String soFixTargetFullDir = "so_fix_target_full_dir";
    public static final String soFixAfterOverlayInstall = "so_fix_after_overlay_install";
    public static final String soFixUnityNotRunningYet = "so_fix_unity_not_running_yet";
    public static final String targetSoVersionCode = "target_so_version_code";
    public static final String unitySpFiles = "unity_sp_files";
    public static final String targetSoVersionName = "target_so_version_name";
    public static final String apkExist = "apk_exist";
}
