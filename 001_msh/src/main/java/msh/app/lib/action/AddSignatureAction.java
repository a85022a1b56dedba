/*
 * Adds a signature template to the message, and needs an ILdap from the context to do so. It
 * builds a variable parser with MessageVar, MiscVar and LdapVars, then resolves the template. The
 * template goes to AddTemplateAction together with a SignaturePositionFinder and the descriptor's
 * position. Exceptions are logged and returned as false.
 */
package msh.app.lib.action;

import msh.app.lib.SignaturePositionFinder;
import msh.app.lib.TemplateInserter;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.ITemplateInserter;
import msh.app.lib.iface.ITemplatePositionFinder;
import msh.app.lib.ldap.iface.ILdap;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.variables.AVParser;
import msh.app.lib.variables.MessageVar;
import msh.app.lib.variables.MiscVar;
import msh.app.lib.variables.ldap.LdapVars;
import msh.lib.base.iface.IContext;

public class AddSignatureAction extends ActionBase<AddSignatureActionDesc> {

    private IMessage message;
    private IContext context;
    private String templatesDirPath;
    private TemplatesDescCollection templates;

    public AddSignatureAction(IContext context, IMessage message, String templatesDirPath, TemplatesDescCollection templates) {
        super(context);

        this.context = context;
        this.message = message;
        this.templatesDirPath = templatesDirPath;
        this.templates = templates;
    }

    @Override
    public boolean proceed(AddSignatureActionDesc action) {
        try {
            ILdap ldap = (ILdap) this.context.get(ILdap.class);
            // The exception thrown here is caught by the handler below, so the caller sees a
            // missing ILdap as a logged error and a false result.
            if (ldap == null) {
                throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid ILdap implementation.");
            }

            AVParser parser = new AVParser(this.context, this.message); // Attribute variable parser
            parser.add(new MessageVar(this.context));
            parser.add(new MiscVar());
            // LDAP variables are added here, on top of the message and misc variables, so the
            // template can use them.
            parser.add(new LdapVars(this.context, ldap));

            TemplateDesc template = templates.getTemplate(action.getTemplateId());
            if (template == null) {
                info("Template does not exists.");
                return false;
            }

            ITemplatePositionFinder finder = new SignaturePositionFinder(this.context);
            // The descriptor's position goes to the inserter, while the finder only receives the
            // context.
            ITemplateInserter inserter = new TemplateInserter(this.context, finder, action.getPosition());

            AddTemplateAction add = new AddTemplateAction(this.context, this.message, this.templatesDirPath, inserter);
            boolean result = add.proceed(action.getTemplateId(), action.getEncodingType(), template, parser);

            return result;
        } catch (Exception e) {
            exception(e);
            return false;
        }
    }
}
