/*
 * Mutable holder that a log creator fills through its setters. The message id, sender, recipient,
 * worst entry type, duration, reply status and queue id are kept for naming the file.
 */
package msh.app.lib.log.iface;

import msh.app.lib.iface.IMilterHandlerStatus;

/**
 * Summary of a message log; MessageLogger names the log file from it.
 */
public class MessageLogCreatorResult {

	private String messageId;
	private String from;
	private String to;
	/**
	 * Starts at info, so a trace with no warning or exception keeps the lowest kind unless a
	 * setter raises it.
	 */
	private EnumProcessingTraceType entryType = EnumProcessingTraceType.info;
	/**
	 * It stays 0 until set, for example when the trace holds a single entry.
	 */
	private long processingTime;
	/**
	 * It stays null until set; readers must allow for a missing status.
	 */
	private IMilterHandlerStatus milterHandlerStatus;
	private String queueID;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public EnumProcessingTraceType getEntryType() {
		return entryType;
	}

	public void setEntryType(EnumProcessingTraceType entryType) {
		this.entryType = entryType;
	}

	/**
	 * Milliseconds from the first to the last trace entry.
	 */
	public long getProcessingTime() {
		return processingTime;
	}

	public void setProcessingTime(long processingTime) {
		this.processingTime = processingTime;
	}

	public IMilterHandlerStatus getMilterHandlerStatus() {
		return milterHandlerStatus;
	}

	public void setMilterHandlerStatus(IMilterHandlerStatus milterHandlerStatus) {
		this.milterHandlerStatus = milterHandlerStatus;
	}

	public String getQueueID() {
		return queueID;
	}

	public void setQueueID(String queueID) {
		this.queueID = queueID;
	}
}
