// Stand-in for the Sendmail Jilter library, written for this project from the code that calls it.
package com.sendmail.jilter;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Properties;

/**
 * Handler whose every callback continues; subclasses override what they need.
 */
public class JilterHandlerAdapter implements JilterHandler {
	@Override
	public JilterStatus connect(String hostname, InetAddress hostaddr, Properties properties) {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public JilterStatus helo(String helohost, Properties properties) {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public JilterStatus envfrom(String[] argv, Properties properties) {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public JilterStatus envrcpt(String[] argv, Properties properties) {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public JilterStatus header(String headerf, String headerv) {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public JilterStatus eoh() {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public JilterStatus body(ByteBuffer bodyp) {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public JilterStatus eom(JilterEOMActions eomActions, Properties properties) {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public JilterStatus abort() {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public JilterStatus close() {
		return JilterStatus.SMFIS_CONTINUE;
	}

	@Override
	public int getSupportedProcesses() {
		return PROCESS_CONNECT | PROCESS_HELO | PROCESS_ENVFROM | PROCESS_ENVRCPT | PROCESS_HEADER | PROCESS_BODY
				| PROCESS_EOH;
	}

	@Override
	public int getRequiredModifications() {
		return 0;
	}
}
