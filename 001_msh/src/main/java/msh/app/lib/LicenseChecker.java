/*
 * Decides whether a message may be processed under the current license and logs each decision
 * through the context's logger. Server licenses pass every message once the license is valid;
 * other licenses count distinct sender addresses, taken from the From header, in a set held by
 * this instance and capped at the license's value. Each newly admitted sender is appended to
 * licensed-mailboxes.log in the diagnostic logs directory when that file exists, and the file is
 * recreated empty while the set is empty. proceed stores the context that the logging and file
 * helpers read, so it must run before them.
 */
package msh.app.lib;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMessage;
import msh.app.lib.license.iface.ILicense;
import msh.app.lib.license.iface.ILicensePer;
import msh.app.lib.license.iface.ILicenseValid;
import msh.app.lib.license.iface.LicensePerType;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

public class LicenseChecker {
    private IContext context;
    /**
     * Senders admitted so far; it only grows, so the cap counts every distinct sender seen by this
     * instance.
     */
    private EmailAddressCollection licensedUsers;
    
    public LicenseChecker() {
        licensedUsers = new EmailAddressCollection();
    }
    
    public boolean proceed(IContext context, IMessage message, ILicense license) {
        this.context = context;
        info("-- CHECKING LICENSE --");
        if (license == null) {
            info("License is not valid. Unknown reason. Check other logs for more info.");
            return false;
        }
        ILicenseValid valid = license.getValid();
        if (!valid.getValue()) {
            info(String.format("License is not valid. %s", valid.getReason()));
            return false;
        }
        ILicensePer licensePer = license.getLicensePer();
        if (licensePer == null) {
            info("Cannot check license per.");
            return false;
        }
        if (licensePer.getType() == LicensePerType.Server) {
            info("License per server.");
            return true;
        }
        String from = MessageHelper.getHeaderValue(message, "From");
        if (from == null || from.isEmpty()) {
            info("Cannot get sender email address.");
            return false;
        }
        IEmailAddress sender = new EmailAddress(from);
        if (!check(sender, license)) {
            info("Number of licensed users exceeded '%d'.", licensePer.getValue());
            return false;
        }
        info("License OK.");
        return true;
    }
    
    private boolean check(IEmailAddress sender, ILicense license) {
        // An empty set means no sender has been admitted by this instance yet, so the log of
        // admitted mailboxes is started afresh; a failure is logged and the check goes on.
        if (licensedUsers.size() == 0) {
            try {
                clearUsedLicenseFile();
            } catch (IOException e) {
                exception(e);
            }
        }
        // Senders already admitted pass without using a slot: with a cap of 2 and a, b admitted, a
        // passes again while c is refused.
        if (licensedUsers.contains(sender)) {
            return true;
        }
        int maxLicensedUsers = license.getLicensePer().getValue();
        if (licensedUsers.size() >= maxLicensedUsers) {
            return false;
        }
        licensedUsers.add(sender);
        try {
            dumpLicenseToFile(sender);
        } catch (IOException e) {
            exception(e);
        }
        return true;
    }

    private void info(String format, Object... arguments) {
        ILogger logger = (ILogger)context.get(ILogger.class);
        if (logger == null) {
            return;
        }
        logger.info(format, arguments);
    }

    private void exception(Exception e) {
        ILogger logger = (ILogger)context.get(ILogger.class);
        if (logger == null) {
            return;
        }
        logger.exception(e);
    }

    private void clearUsedLicenseFile() throws IOException {
        IEnvContext env = (IEnvContext)context.get(IEnvContext.class);
        File filePath = new File(env.getAppDiagnosticLogsDirPath());
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File file = new File(FsUtils.combinePath(env.getAppDiagnosticLogsDirPath(), "licensed-mailboxes.log"));
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
    }

    private void dumpLicenseToFile(IEmailAddress from) throws IOException {
        IEnvContext env = (IEnvContext)context.get(IEnvContext.class);
        File file = new File(FsUtils.combinePath(env.getAppDiagnosticLogsDirPath(), "licensed-mailboxes.log"));
        // Appends only when the file exists, as created by clearUsedLicenseFile; otherwise the
        // sender is admitted but not written.
        if (!file.exists()) {
            return;
        }
        FileWriter fw = new FileWriter(file, true);
        try {
            fw.write(String.format("%s\n", from.getValue()));
        } finally {
            fw.close();
        }
    }
}
