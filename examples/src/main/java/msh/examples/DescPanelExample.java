/*
 * main registers a UI environment, LDAP settings and templates, then on the Swing event thread
 * finds the named class, builds it by reflection through create(), swaps a condition desc for its
 * panel and passes the result to host(). host() shows it in a dialog and turns the outcome into
 * the printed line. context, services and container are filled once in main before any control is
 * built.
 */
package msh.examples;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.IDescPanel;
import msh.app.lib.ui.html.DisclaimerHtmlComposePanel;
import msh.app.lib.ui.dlg.ldap.DlgLdapSchemasList;
import msh.app.lib.ui.wizard.IWizardPage;
import msh.app.lib.ui.wizard.WizardPageReqFactory;
import msh.lib.base.ContextAdapter;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.ServerDesc;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServicesContainer;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

/**
 * Hosts one rule-editing control, named on the command line, in a dialog with OK and Cancel, and
 * prints what it gives back. Names: a panel of msh.app.lib.ui (PanelActionSubjectModify,
 * PanelReqMessageSize, WizardPageSignaturePosition, DisclaimerHtmlComposePanel,
 * PanelLdapFieldsConfig, DlgLdapSchemasList, ...) or a condition (MessageSizeReqDesc, ...), whose
 * panel WizardPageReqFactory picks. Constructor arguments are filled with empty values.
 */
public class DescPanelExample {

	/**
	 * Searched in order; the first package holding the simple name wins, and find() then tries the
	 * name as given, so a full class name also works.
	 */
	private static final String[] PACKAGES = { "msh.app.lib.ui.panel.action", "msh.app.lib.ui.panel.req",
			"msh.app.lib.ui.wizard", "msh.app.lib.ui.html", "msh.app.lib.ui.panel.content.ldap",
			"msh.app.lib.ui.dlg.ldap", "msh.app.lib.req.desc", "msh.app.lib.protector" };

	private static final JFrame frame = new JFrame("DescPanelExample");
	private static final ContextAdapter context = new ContextAdapter();
	private static final ContextAdapter services = new ContextAdapter();
	/**
	 * Looks each type up in services at call time.
	 */
	private static final IServicesContainer container = new IServicesContainer() {
		@Override
		public <T> T get(Class<T> target) {
			return services.get(target);
		}
	};

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: DescPanelExample <control name>, e.g. PanelActionSubjectModify");
			System.exit(2);
		}
		context.put(IUIEnvContext.class, new UIEnv());
		services.put(ILdapSettings.class, new LdapSettings());
		services.put(TemplatesDescCollection.class, new TemplatesDescCollection());
		// main waits for the whole run, printed line included; exceptions are printed, not thrown.
		SwingUtilities.invokeAndWait(() -> {
			try {
				Object control = create(find(args[0]));
				if (control instanceof IReqDesc) {
					control = WizardPageReqFactory.getPanel(context, (IReqDesc) control, container);
				}
				System.out.println(host(control));
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				frame.dispose();
			}
		});
	}

	/**
	 * Shows the control and returns the line to print.
	 */
	private static String host(Object control) {
		if (control instanceof DlgLdapSchemasList) {
			DlgLdapSchemasList dlg = (DlgLdapSchemasList) control;
			return dlg.showDialog() + ": " + dlg.getSchemas();
		}
		DlgBase dlg = new DlgBase(frame);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			// A wizard page whose beforeApply() returns false keeps the dialog open.
			if (!(control instanceof IWizardPage) || ((IWizardPage) control).beforeApply()) {
				dlg.close(DialogResult.OK);
			}
		});
		cancel.addActionListener(e -> dlg.close(DialogResult.Cancel));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		// A control that is neither handled above nor a JComponent throws ClassCastException here,
		// which main prints.
		dlg.getContentPane().add((JComponent) control, BorderLayout.CENTER);
		dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
		dlg.setTitle(control.getClass().getSimpleName());
		if (control instanceof IDescPanel) {
			IDescPanel<?> panel = (IDescPanel<?>) control;
			dlg.setTitle(panel.getWindowTitle());
			dlg.getContentPane().add(new JLabel(panel.getDescription()), BorderLayout.NORTH);
			// OK follows the panel's enableButtonOK; updateControlsState() runs after the listener
			// is added, so any update it fires reaches the button.
			panel.addUpdateControlsListener(ev -> ok.setEnabled(ev.enableButtonOK));
			panel.updateControlsState();
		}
		dlg.pack();
		if (dlg.showDialog() != DialogResult.OK) {
			return "Cancel";
		}
		// Checked before IWizardPage: a control that is both reports its desc and apply() is not
		// called.
		if (control instanceof IDescPanel) {
			return "OK: " + describe(((IDescPanel<?>) control).getDesc());
		}
		if (control instanceof IWizardPage) {
			((IWizardPage) control).apply();
			return "OK: " + ((IWizardPage) control).getWizardPageName() + " applied";
		}
		if (control instanceof DisclaimerHtmlComposePanel) {
			return "OK: " + ((DisclaimerHtmlComposePanel) control).getHtmlSource();
		}
		return "OK";
	}

	/**
	 * Conditions give display name and value, the value computed with container; actions name and
	 * description; anything else, null included, goes through String.valueOf.
	 */
	private static String describe(Object desc) {
		if (desc instanceof IReqDesc) {
			return ((IReqDesc) desc).getDisplayName() + ": " + ((IReqDesc) desc).getDisplayValue(container);
		}
		if (desc instanceof IActionDesc) {
			return ((IActionDesc) desc).getActionName() + ": " + ((IActionDesc) desc).getActionDescription();
		}
		return String.valueOf(desc);
	}

	private static Class<?> find(String name) throws ClassNotFoundException {
		for (String pkg : PACKAGES) {
			try {
				return Class.forName(pkg + "." + name);
			} catch (ClassNotFoundException ex) {
				// try the next package
			}
		}
		return Class.forName(name);
	}

	/**
	 * An instance of the type with the fewest constructor arguments, each filled in the same way.
	 */
	private static Object create(Class<?> type) throws Exception {
		// Shared objects, so every control gets the same context, container and frame.
		if (type == IContext.class) return context;
		if (type == IServicesContainer.class) return container;
		if (type == JFrame.class) return frame;
		if (type == IServerDesc.class) return new ServerDesc("127.0.0.1", 0);
		if (type == ILdapSettings.class) return services.get(ILdapSettings.class);
		if (type == String.class) return "";
		if (type == boolean.class) return false;
		if (type.isPrimitive()) return 0;
		if (type.isEnum()) return type.getEnumConstants()[0];
		if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
			// a desc interface x.iface.IFoo is implemented by x.Foo
			String pkg = type.getPackageName();
			// Other interfaces and abstract types give null, which becomes a null argument.
			if (!pkg.endsWith(".iface") || !type.getSimpleName().startsWith("I")) return null;
			// Drops .iface and the leading I: msh.app.lib.ldap.iface.ILdapSettings would give
			// msh.app.lib.ldap.LdapSettings.
			return create(Class.forName(pkg.substring(0, pkg.length() - 6) + "." + type.getSimpleName().substring(1)));
		}
		// Public constructors only; ties go to the first in getConstructors() order, and a type
		// with none throws NoSuchElementException.
		Constructor<?> ctor = Arrays.stream(type.getConstructors())
				.min(Comparator.comparingInt(Constructor::getParameterCount)).orElseThrow();
		Object[] args = new Object[ctor.getParameterCount()];
		for (int i = 0; i < args.length; i++) {
			// A parameter of the type being built gets null, ending recursion on itself.
			args[i] = ctor.getParameterTypes()[i] == type ? null : create(ctor.getParameterTypes()[i]);
		}
		return ctor.newInstance(args);
	}

	private static final class UIEnv extends EnvContextAdapter implements IUIEnvContext {
		@Override
		public String getAppName() {
			return "DescPanelExample";
		}

		@Override
		public JFrame getMainFrame() {
			return frame;
		}

		/**
		 * Ignores the value, so getMainFrame() keeps returning the shared frame.
		 */
		@Override
		public void setMainFrame(JFrame value) {
		}
	}
}
