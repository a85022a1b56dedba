package msh.app.lib.iface;

/**
 * Whether an auto-reply goes out once (from one address) or once per matched address.
 */
public enum AutoreplyDeliveryType {
	SendSingle,
	SendMultiple
}
