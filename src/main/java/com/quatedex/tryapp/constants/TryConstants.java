/*
 * String constants shared across the web app: the title, the user-level keys, the default user
 * name, a blank value, the application path and attribute names.
 */
package com.quatedex.tryapp.constants;

/**
 * Constants Used by the WebApp are Placed inHere <BR>
 *
 */

public class TryConstants {
    /* System Constants */
    public static final String TRY_APP_TITLE = "Fire";

    /* Security Related Constants */
    public static final String TRY_USR_LVL_ADMIN = "TRY_USR_LVL_ADMIN";
    public static final String TRY_USR_LVL_PROF = "TRY_USR_LVL_PROF";
    public static final String TRY_USR_LVL_GRD = "TRY_USR_LVL_GRD";
    public static final String TRY_USR_LVL_STU = "TRY_USR_LVL_STU";
    public static final String TRY_USR_LVL_GUEST = "TRY_USR_LVL_GUEST";

    /**
     * A display name, not one of the TRY_USR_LVL_ keys above.
     */
    public static final String TRY_USR_DEFAULT = "Guest";

    /* General Constants */
    public static final String BLANK_VALUE = "";

    /* Servlet/Struts Related Constants */
    public static final String TRY_APP_PATH = "/tryapp";
    /**
     * Unlike the other keys here, its value differs from the constant's name.
     */
    public static final String TRY_SESSION_USR_OBJ = "webAppUser";
    public static final String TRY_SESSION_OBJ = "TRY_SESSION_OBJ";
    public static final String TRY_ERRORS = "TRY_ERRORS";
    public static final String OLD_BEAN = "OLD_BEAN";
    public static final String INFO_BEAN = "INFO_BEAN";

}
