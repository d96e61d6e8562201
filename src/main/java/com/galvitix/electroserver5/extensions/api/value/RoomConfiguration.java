/*
 * Describes a room to create: name, description, capacity, password, visibility and permission
 * flags, room variables, extension components, and settings for a language filter and a flooding
 * filter. It is built either empty, keeping the field defaults, or from a PersistentRoom. That
 * path copies the room's settings across, marks the result persistent, and converts the stored
 * variables and plugins. The two lists are created by the constructors and never replaced, so
 * callers add through addVariable, addVariables and addPlugin or through the lists the getters
 * return. clone copies fields only, leaving both lists shared with the original.
 */
package com.galvitix.electroserver5.extensions.api.value;

import com.galvitix.electroserver5.entities.RoomVariable;
import com.galvitix.electroserver5.servers.domain.FilterConfiguration;
import com.galvitix.electroserver5.servers.domain.PersistentRoom;
import com.galvitix.electroserver5.servers.domain.PersistentRoomVariable;
import com.galvitix.electroserver5.servers.domain.Plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RoomConfiguration implements Cloneable {

	/**
	 * Fields start at these defaults and keep them unless a setter, or the persistent-room
	 * constructor, replaces them; the class gives -1 and -2 no meaning of its own and passes them
	 * on unchanged.
	 */
	private String name = "";
	private String description = "";
	private int capacity = -1;
	private String password = "";
	private boolean hidden = false;
	private boolean persistent = false;
	private boolean nonOperatorUpdateAllowed = false;
	private boolean nonOperatorVariableUpdateAllowed = false;
	/**
	 * Final and created in each constructor, so the same list object lives for the whole instance
	 * and is the one getVariables returns.
	 */
	private final List<RoomVariable> variables;
	private final List<ExtensionComponentConfiguration> plugins;
	private boolean usingLanguageFilter = false;
	/**
	 * Separate from usingLanguageFilter: the persistent-room constructor sets this from the filter
	 * id and copies the using flag as is, so the two may disagree.
	 */
	private boolean languageFilterSpecified = false;
	private String languageFilterName = "";
	private boolean languageFilterDeliverMessageOnFailure = false;
	private int languageFilterFailuresBeforeKick = -1;
	private int languageFilterKicksBeforeBan = -1;
	private int languageFilterBanDuration = -2;
	private boolean languageFilterResetAfterKick = false;
	private boolean usingFloodingFilter = false;
	private boolean floodingFilterSpecified = false;
	private	String floodingFilterName = "";
	private int floodingFilterFailuresBeforeKick = -1;
	private int floodingFilterKicksBeforeBan = -1;
	private int floodingFilterBanDuration = -2;
	private boolean floodingFilterResetAfterKick = false;

	/**
	 * Copies a stored room's settings; a bad variable aborts construction, while bad plugin xml is
	 * only logged.
	 */
	public RoomConfiguration(PersistentRoom room) {
		this.variables = new ArrayList<RoomVariable>();
		this.plugins = new ArrayList<ExtensionComponentConfiguration>();
		setName(room.getRoomName());
		setDescription(room.getDescription());
		setCapacity(room.getCapacity());
		setPassword(room.getPassword());
		setHidden(room.isHidden());
		// Set true unconditionally; no persistence flag is read from the room.
		setPersistent(true);
		setNonOperatorUpdateAllowed(room.isNonOperatorUpdateAllowed());
		setNonOperatorVariableUpdateAllowed(room.isNonOperatorVariableUpdateAllowed());
		{
			final Collection<PersistentRoomVariable> persistentRoomVariables = room.getVariables();
			for (PersistentRoomVariable v : persistentRoomVariables) {
				// Any exception from converting one variable is rethrown as a RuntimeException
				// naming the variable and room, so the first bad variable stops construction and
				// no partial configuration is returned.
				try {
					this.variables.add(new RoomVariable(v));
				} catch (Exception e) {
					throw new RuntimeException(String.format("Error creating persistent room variable \"%s\" on persistent room \"%s\": (%s)",
							v.getVariableName(),
							room.getRoomName(),
							e.getMessage()),
							e);
				}
			}
		}
		{
			final Collection<Plugin> persistentRoomPlugins = room.getPlugins();
			for (Plugin plugin : persistentRoomPlugins) {
				// ExtensionComponentConfiguration falls back to empty variables on bad xml, so
				// plugins do not fail construction the way variables can.
				this.plugins.add(new ExtensionComponentConfiguration(plugin));
			}
		}
		setUsingLanguageFilter(room.isUsingLanguageFilter());
		// An id of -1 means no filter, and then the name and numeric settings keep their defaults.
		// Example: id 4 gives specified true and name "4".
		setLanguageFilterSpecified(room.getLanguageFilterId() != -1);
		if (isLanguageFilterSpecified()) {
			setLanguageFilterName(Integer.toString(room.getLanguageFilterId()));
			// With a filter id but no configuration, only the name changes; ban duration stays -2
			// and the counts stay -1.
			if (room.getLanguageFilterConfiguration() != null) {
				final FilterConfiguration config = room.getLanguageFilterConfiguration();
				setLanguageFilterBanDuration(config.getBanDuration());
				setLanguageFilterFailuresBeforeKick(config.getFailuresBeforeKick());
				setLanguageFilterKicksBeforeBan(config.getKicksBeforeBan());
				setLanguageFilterDeliverMessageOnFailure(config.isDeliverOnFailure());
				setLanguageFilterResetAfterKick(config.isResetAfterKick());
			}
		}
		setUsingFloodingFilter(room.isUsingFloodingFilter());
		setFloodingFilterSpecified(room.getFloodingFilterId() != -1);
		if (isFloodingFilterSpecified()) {
			setFloodingFilterName(Integer.toString(room.getFloodingFilterId()));
			// Same as the language filter, except there is no deliver-on-failure setting to copy.
			if (room.getFloodingFilterConfiguration() != null) {
				final FilterConfiguration ffConfig = room.getFloodingFilterConfiguration();
				setFloodingFilterBanDuration(ffConfig.getBanDuration());
				setFloodingFilterFailuresBeforeKick(ffConfig.getFailuresBeforeKick());
				setFloodingFilterKicksBeforeBan(ffConfig.getKicksBeforeBan());
				setFloodingFilterResetAfterKick(ffConfig.isResetAfterKick());
			}
		}
	}

	/**
	 * Leaves every field at its default and both lists empty.
	 */
	public RoomConfiguration() {
		this.variables = new ArrayList<RoomVariable>();
		this.plugins = new ArrayList<ExtensionComponentConfiguration>();
	}

	/**
	 * Shallow copy via Object.clone: scalar fields are copied, but the variables and plugins
	 * lists, and the objects in them, are shared, so adding to either configuration's list changes
	 * both.
	 */
	@Override
	public final RoomConfiguration clone() {
		try {
			return (RoomConfiguration) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Case-insensitive match on "true": "TRUE" hides the room, "yes" or "1" shows it, and null
	 * throws NullPointerException.
	 */
	public void setHidden(String hiddenString) {
		setHidden(hiddenString.equalsIgnoreCase("true"));
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the live list, not a copy; changes made through it alter this configuration.
	 */
	public List<RoomVariable> getVariables() {
		return variables;
	}

	public void addVariable(RoomVariable variable) {
		this.variables.add(variable);
	}

	/**
	 * Appends in the collection's iteration order with no duplicate check; a null collection
	 * throws NullPointerException.
	 */
	public void addVariables(Collection<RoomVariable> variables) {
		this.variables.addAll(variables);
	}

	/**
	 * Also the live list; each entry is the configuration for one extension component attached to
	 * the room.
	 */
	public List<ExtensionComponentConfiguration> getPlugins() {
		return plugins;
	}

	/**
	 * Plugins are kept in the order added, duplicates included.
	 */
	public void addPlugin(ExtensionComponentConfiguration plugin) {
		this.plugins.add(plugin);
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isNonOperatorUpdateAllowed() {
		return nonOperatorUpdateAllowed;
	}

	public void setNonOperatorUpdateAllowed(boolean nonOperatorUpdateAllowed) {
		this.nonOperatorUpdateAllowed = nonOperatorUpdateAllowed;
	}

	public boolean isNonOperatorVariableUpdateAllowed() {
		return nonOperatorVariableUpdateAllowed;
	}

	public void setNonOperatorVariableUpdateAllowed(boolean nonOperatorVariableUpdateAllowed) {
		this.nonOperatorVariableUpdateAllowed = nonOperatorVariableUpdateAllowed;
	}

	public int getLanguageFilterBanDuration() {
		return languageFilterBanDuration;
	}

	public void setLanguageFilterBanDuration(int banDuration) {
		this.languageFilterBanDuration = banDuration;
	}

	public boolean isLanguageFilterDeliverMessageOnFailure() {
		return languageFilterDeliverMessageOnFailure;
	}

	public void setLanguageFilterDeliverMessageOnFailure(boolean deliverMessageOnFailure) {
		this.languageFilterDeliverMessageOnFailure = deliverMessageOnFailure;
	}

	public int getLanguageFilterKicksBeforeBan() {
		return languageFilterKicksBeforeBan;
	}

	public void setLanguageFilterKicksBeforeBan(int kicksBeforeBan) {
		this.languageFilterKicksBeforeBan = kicksBeforeBan;
	}

	public int getLanguageFilterFailuresBeforeKick() {
		return languageFilterFailuresBeforeKick;
	}

	public void setLanguageFilterFailuresBeforeKick(int failuresBeforeKick) {
		this.languageFilterFailuresBeforeKick = failuresBeforeKick;
	}

	public String getLanguageFilterName() {
		return languageFilterName;
	}

	public void setLanguageFilterName(String languageFilterName) {
		this.languageFilterName = languageFilterName;
	}

	public boolean isLanguageFilterSpecified() {
		return languageFilterSpecified;
	}

	public void setLanguageFilterSpecified(boolean roomFilterSpecified) {
		this.languageFilterSpecified = roomFilterSpecified;
	}

	public boolean isLanguageFilterResetAfterKick() {
		return languageFilterResetAfterKick;
	}

	public void setLanguageFilterResetAfterKick(boolean resetAfterKick) {
		this.languageFilterResetAfterKick = resetAfterKick;
	}

	public int getFloodingFilterBanDuration() {
		return floodingFilterBanDuration;
	}

	public void setFloodingFilterBanDuration(int floodingFilterBanDuration) {
		this.floodingFilterBanDuration = floodingFilterBanDuration;
	}

	public int getFloodingFilterFailuresBeforeKick() {
		return floodingFilterFailuresBeforeKick;
	}

	public void setFloodingFilterFailuresBeforeKick(int floodingFilterFailuresBeforeKick) {
		this.floodingFilterFailuresBeforeKick = floodingFilterFailuresBeforeKick;
	}

	public int getFloodingFilterKicksBeforeBan() {
		return floodingFilterKicksBeforeBan;
	}

	public void setFloodingFilterKicksBeforeBan(int floodingFilterKicksBeforeBan) {
		this.floodingFilterKicksBeforeBan = floodingFilterKicksBeforeBan;
	}

	public String getFloodingFilterName() {
		return floodingFilterName;
	}

	public void setFloodingFilterName(String floodingFilterName) {
		this.floodingFilterName = floodingFilterName;
	}

	public boolean isFloodingFilterResetAfterKick() {
		return floodingFilterResetAfterKick;
	}

	public void setFloodingFilterResetAfterKick(boolean floodingFilterResetAfterKick) {
		this.floodingFilterResetAfterKick = floodingFilterResetAfterKick;
	}

	public boolean isUsingFloodingFilter() {
		return usingFloodingFilter;
	}

	public void setUsingFloodingFilter(boolean useFloodingFilter) {
		this.usingFloodingFilter = useFloodingFilter;
	}

	public boolean isUsingLanguageFilter() {
		return usingLanguageFilter;
	}

	public void setUsingLanguageFilter(boolean useLanguageFilter) {
		this.usingLanguageFilter = useLanguageFilter;
	}

	public boolean isFloodingFilterSpecified() {
		return floodingFilterSpecified;
	}

	public void setFloodingFilterSpecified(boolean floodingFilterSpecified) {
		this.floodingFilterSpecified = floodingFilterSpecified;
	}
}
