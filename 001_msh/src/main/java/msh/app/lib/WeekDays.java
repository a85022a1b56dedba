package msh.app.lib;

/**
 * Days of the week for the extended time range condition.
 */
public enum WeekDays {

	SUNDAY,
	MONDAY,
	TUESDAY,
	WEDNESDAY,
	THURSDAY,
	FRIDAY,
	SATURDAY
}
