/*
 * Tests two helpers that pick a handler by the runtime type of the argument. MultiCommands must
 * use the handler keyed by the most specific interface the argument implements, and return false
 * when no key fits. MultiMethodEx must find private overloads of one name across a class and its
 * superclass, call the best match, and return null when no overload fits.
 */
package msh.lib.base.dispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DispatchTest {

	interface IShape {}
	interface IRound extends IShape {}
	static class Circle implements IRound {}
	static class Square implements IShape {}

	@Test
	void multiCommandsPicksMostSpecificInterfaceKey() throws Exception {
		MultiCommands<Object> commands = new MultiCommands<Object>();
		commands.add(IShape.class, arg -> false);
		commands.add(IRound.class, arg -> true);
		assertTrue(commands.invokeWithReturn(new Circle()));
		assertFalse(commands.invokeWithReturn(new Square()));
		assertFalse(commands.invokeWithReturn("no handler"));
	}

	static class Base {
		final List<String> calls = new ArrayList<String>();

		@SuppressWarnings("unused")
		private void receive(IShape shape) {
			calls.add("shape");
		}
	}

	static class Panel extends Base {
		@SuppressWarnings("unused")
		private void receive(IRound round) throws IOException {
			throw new IOException("round");
		}
	}

	@Test
	void multiMethodPicksBestPrivateOverloadAcrossSuperclasses() throws Exception {
		Panel panel = new Panel();
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(Panel.class, "receive");
		// Square implements only IShape, so Base's overload runs. Circle reaches Panel's IRound
		// overload, whose IOException arrives unwrapped.
		mm.invoke(panel, new Square());
		assertThrows(IOException.class, () -> mm.invoke(panel, new Circle()));
		assertNull(mm.invoke(panel, "no overload"));
		assertEquals(List.of("shape"), panel.calls);
	}
}
