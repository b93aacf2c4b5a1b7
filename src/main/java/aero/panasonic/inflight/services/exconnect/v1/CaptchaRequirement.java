/*
 * Converts a captcha requirement name into YES, NO or NOT_FOUND.
 */
package aero.panasonic.inflight.services.exconnect.v1;

class CaptchaRequirement {

    public enum Requirement {
        YES,
        NO,
        NOT_FOUND;

        /**
         * Matching is exact and case-sensitive, so any other name gives NOT_FOUND, and a null name
         * throws NullPointerException from the string switch.
         */
        static Requirement getCaptchaRequirementByName(String name) {
            switch (name) {
                case "YES":
                    return Requirement.YES;
                case "NO":
                    return Requirement.NO;
                default:
                    return Requirement.NOT_FOUND;
            }
        }
    }

}
