/*
 * Declares only a debug logger for this class and no other behavior.
 */
package com.galrovel.hairdash;

import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.utilities.Utility;

public class AndroidAdServiceAdmobNewAPI {

    private static final Logger log = Utility.debugLog(AndroidAdServiceAdmobNewAPI.class);

}
