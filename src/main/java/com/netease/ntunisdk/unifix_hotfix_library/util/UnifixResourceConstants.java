/*
 * Groups one resource-characteristics key string and four status codes, 1 through 4, as interface
 * constants.
 */
package com.netease.ntunisdk.unifix_hotfix_library.util;

public interface UnifixResourceConstants {

    interface CharacteristicsKeys {
        String resourceCharacteristics = "resource_characteristics";
    }

    interface StatusCodes {
        int codeOne = 1;
        int codeTwo = 2;
        int codeThree = 3;
        int codeFour = 4;
    }
}
