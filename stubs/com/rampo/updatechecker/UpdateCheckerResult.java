/*
 * Part of the small replacement for the update-checker library (see UpdateChecker): the
 * answers a check can give, on the main thread.
 */
package com.rampo.updatechecker;

public interface UpdateCheckerResult {

    void foundUpdateAndShowIt(String versionDownloadable, String versionDownloadInstall);

    void foundUpdateAndDontShowIt(String versionDownloadable, String versionDownloadInstall);

    void returnUpToDate(String versionDownloadable, String versionDownloadInstall);

    void returnMultipleApksPublished();

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();
}
