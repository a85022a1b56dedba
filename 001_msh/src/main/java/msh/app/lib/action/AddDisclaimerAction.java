/*
 * Adds a disclaimer template to the message. It resolves the descriptor's template id, picks a top
 * or bottom position finder and hands the work to AddTemplateAction. The parser it passes along is
 * loaded with MessageVar and MiscVar. A missing template or any exception is reported as false
 * rather than thrown.
 */
package msh.app.lib.action;

import msh.app.lib.DisclaimerBottomPositionFinder;
import msh.app.lib.DisclaimerTopPositionFinder;
import msh.app.lib.TemplateInserter;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.ITemplateInserter;
import msh.app.lib.iface.ITemplatePositionFinder;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.variables.AVParser;
import msh.app.lib.variables.MessageVar;
import msh.app.lib.variables.MiscVar;
import msh.lib.base.iface.IContext;

public class AddDisclaimerAction extends ActionBase<AddDisclaimerActionDesc> {

    private IMessage message;
    private IContext ctx;
    private String templatesDirPath;
    private TemplatesDescCollection templates;

    public AddDisclaimerAction(IContext ctx, IMessage message, String templatesDirPath, TemplatesDescCollection templates) {
        super(ctx);

        this.ctx = ctx;
        this.message = message;
        this.templatesDirPath = templatesDirPath;
        this.templates = templates;
    }

    @Override
    public boolean proceed(AddDisclaimerActionDesc action) {
        try {
            AVParser parser = new AVParser(this.ctx, this.message); // Attribute variable parser
            parser.add(new MessageVar(this.ctx));
            parser.add(new MiscVar());

            // getTemplate returns null for an unknown id; the action then logs and reports false
            // without calling AddTemplateAction.
            TemplateDesc template = templates.getTemplate(action.getTemplateId());
            if (template == null) {
                info("Template does not exists.");
                return false;
            }

            ITemplatePositionFinder finder = null;
            // Only TOP selects the top finder; every other position type falls to the bottom
            // finder.
            switch (action.getPositionType()){
                case TOP:
                    info("Top disclaimer.");
                    finder = new DisclaimerTopPositionFinder(this.ctx);
                    break;
                default:
                    info("Bottom disclaimer.");
                    finder = new DisclaimerBottomPositionFinder(this.ctx);
                    break;
            }

            ITemplateInserter inserter = new TemplateInserter(this.ctx, finder);

            AddTemplateAction add = new AddTemplateAction(this.ctx, this.message, this.templatesDirPath, inserter);
            boolean result = add.proceed(action.getTemplateId(), action.getEncodingType(), template, parser);

            return result;
        } catch (Exception e) {
            // Exceptions from parsing, inserting or writing the message are logged through the
            // base class and turned into false.
            exception(e);
            return false;
        }
    }
}
