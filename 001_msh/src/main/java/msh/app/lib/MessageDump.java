/*
 * Writes a message in MIME form to an .eml file named after its id in the diagnostic logs
 * directory and returns that file's absolute path.
 */
package msh.app.lib;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import javax.mail.internet.MimeMessage;

import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;

public class MessageDump {

    private IContext context;

    public MessageDump(IContext context) {
        this.context = context;
    }

    public String proceed(IMessage message) throws Exception {
        IEnvContext env = (IEnvContext)context.get(IEnvContext.class);
        String logs = env.getAppDiagnosticLogsDirPath();
        MimeMessage mime = MessageHelper.prepareMimeMessageEx(message);
        File file = Paths.get(logs, message.getId() + ".eml").toFile();
        // The stream closes even if writeTo fails; an existing file with the same id is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            mime.writeTo(out);
        }
        return file.getAbsolutePath();
    }
}
