/*
 * Plain stand-in for the CMBC secure keyboard SDK's doAction (the SDK is not served here).
 */
package cn.cmbc.passguard;


public interface doAction {

    void doActionFunction();
}
