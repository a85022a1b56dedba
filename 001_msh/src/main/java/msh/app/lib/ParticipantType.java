/*
 * Participant roles, including the combined recipient sets, each with a lowercase comma-joined
 * text form.
 */
package msh.app.lib;

import java.io.Serializable;

public enum ParticipantType implements Serializable {

	Unknown,
	From,
	To,
	Cc,
	Bcc,
	ToCc,
	ToBcc,
	CcBcc,
	ToCcBcc;

	@Override
	public String toString() {

		switch ( this ) {
			case From: return "from";
			case To: return "to";
			case Cc: return "cc";
			case Bcc: return "bcc";
			case ToCc: return "to,cc";
			case ToBcc: return "to,bcc";
			case CcBcc: return "cc,bcc";
			case ToCcBcc: return "to,cc,bcc";
			default: break;
		}

		// Only Unknown reaches this line.
		return "unknown";
	}
	
	/**
	 * Matches the whole string, ignoring case, so "to,cc" gives ToCc but "cc,to" and "to, cc" do
	 * not. "from" and any other text give Unknown, and a null argument throws
	 * NullPointerException.
	 */
	public static ParticipantType fromString( final String s ) {

		ParticipantType result = Unknown;

		if ( s.compareToIgnoreCase( "TO" ) == 0 ) {

			result = To;
		}
		else if ( s.compareToIgnoreCase( "CC" ) == 0 ) {

			result = Cc;
		}
		else if ( s.compareToIgnoreCase( "BCC" ) == 0 ) {

			result = Bcc;
		}
		else if ( s.compareToIgnoreCase( "TO,CC" ) == 0 ) {

			result = ToCc;
		}
		else if ( s.compareToIgnoreCase( "TO,BCC" ) == 0 ) {

			result = ToBcc;
		}
		else if ( s.compareToIgnoreCase( "CC,BCC" ) == 0 ) {

			result = CcBcc;
		}
		else if ( s.compareToIgnoreCase( "TO,CC,BCC" ) == 0 ) {

			result = ToCcBcc;
		}

		return result;
	}	
}
