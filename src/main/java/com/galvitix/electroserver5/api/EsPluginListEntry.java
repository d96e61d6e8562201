/*
 * Converts a plugin list entry among three forms: a ThriftPluginListEntry struct, a
 * PluginListEntry entity, and the fields held here. Each field is paired with a flag that marks it
 * as assigned. toThrift and toOriginal copy only flagged fields and skip reference fields that are
 * null, while fromThrift and fromOriginal raise a flag only for values they actually take. On the
 * Thrift side, parameters are flattened through ThriftUtil and rebuilt on the way back. To and
 * from the entity they pass as the same EsObject reference.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.entities.PluginListEntry;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPluginListEntry;

import org.apache.thrift.TBase;

public class EsPluginListEntry implements EsEntity {
	/**
	 * Each _set_ flag starts false and is raised by the matching setter or from method; while it
	 * is false, the field is left out of both outgoing conversions.
	 */
	private String extensionName_;
	private boolean extensionName_set_;
	private String pluginName_;
	private boolean pluginName_set_;
	private String pluginHandle_;
	private boolean pluginHandle_set_;
	/**
	 * pluginId_ is a primitive, so its flag is the only way to tell an assigned 0 from an id that
	 * was never given.
	 */
	private int pluginId_;
	private boolean pluginId_set_;
	private EsObject parameters_;
	private boolean parameters_set_;

	public EsPluginListEntry() {
	}

	/**
	 * fromThrift casts its argument to ThriftPluginListEntry, so any other TBase fails here with a
	 * ClassCastException.
	 */
	public EsPluginListEntry(TBase t) {
		fromThrift(t);
	}

	public EsPluginListEntry(PluginListEntry t) {
		fromOriginal(t);
	}

	/**
	 * A field set to null through its setter has its flag raised but still fails the null check,
	 * so the struct leaves that field unset rather than holding null.
	 */
	public ThriftPluginListEntry toThrift() {
		ThriftPluginListEntry t_ = new ThriftPluginListEntry();
		if (extensionName_set_ && this.extensionName_ != null) {
			String extensionName_ = this.getExtensionName();
			t_.setExtensionName(extensionName_);
		}
		if (pluginName_set_ && this.pluginName_ != null) {
			String pluginName_ = this.getPluginName();
			t_.setPluginName(pluginName_);
		}
		if (pluginHandle_set_ && this.pluginHandle_ != null) {
			String pluginHandle_ = this.getPluginHandle();
			t_.setPluginHandle(pluginHandle_);
		}
		if (pluginId_set_) {
			int pluginId_ = this.getPluginId();
			t_.setPluginId(pluginId_);
		}
		if (parameters_set_ && this.parameters_ != null) {
			// The nested EsObject is flattened by ThriftUtil and turned into its Thrift form,
			// because the struct only holds the flattened shape.
			ThriftFlattenedEsObject parameters_ = ThriftUtil.flattenEsObject(this.getParameters()).toThrift();
			t_.setParameters(parameters_);
		}
		return t_;
	}

	public ThriftPluginListEntry newThrift() {
		ThriftPluginListEntry t_ = new ThriftPluginListEntry();
		return t_;
	}

	/**
	 * Only fields present in t are written; absent ones keep whatever value and flag this object
	 * already had, so calling this on a filled object merges rather than replaces.
	 */
	public void fromThrift(TBase t_) {
		ThriftPluginListEntry t = (ThriftPluginListEntry) t_;
		if (t.isSetExtensionName() && t.getExtensionName() != null) {
			extensionName_ = t.getExtensionName();
			extensionName_set_ = true;
		}
		if (t.isSetPluginName() && t.getPluginName() != null) {
			pluginName_ = t.getPluginName();
			pluginName_set_ = true;
		}
		if (t.isSetPluginHandle() && t.getPluginHandle() != null) {
			pluginHandle_ = t.getPluginHandle();
			pluginHandle_set_ = true;
		}
		if (t.isSetPluginId()) {
			pluginId_ = t.getPluginId();
			pluginId_set_ = true;
		}
		if (t.isSetParameters() && t.getParameters() != null) {
			parameters_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getParameters()));
			parameters_set_ = true;
		}
	}

	/**
	 * Writes into the caller's entity; parameters go across as the same EsObject reference, with
	 * no flattening or copy made here.
	 */
	public void toOriginal(PluginListEntry t_) {
		if (extensionName_set_ && this.extensionName_ != null) {
			String extensionName_ = this.getExtensionName();
			t_.setExtensionName(extensionName_);
		}
		if (pluginName_set_ && this.pluginName_ != null) {
			String pluginName_ = this.getPluginName();
			t_.setPluginName(pluginName_);
		}
		if (pluginHandle_set_ && this.pluginHandle_ != null) {
			String pluginHandle_ = this.getPluginHandle();
			t_.setPluginHandle(pluginHandle_);
		}
		if (pluginId_set_) {
			int pluginId_ = this.getPluginId();
			t_.setPluginId(pluginId_);
		}
		if (parameters_set_ && this.parameters_ != null) {
			EsObject parameters_ = this.getParameters();
			t_.setParameters(parameters_);
		}
	}

	/**
	 * Unlike fromThrift, pluginId is always copied and flagged, so an entity id of 0 is later sent
	 * by toThrift as an explicit 0.
	 */
	public void fromOriginal(PluginListEntry t) {
		if (t.getExtensionName() != null) {
			extensionName_ = t.getExtensionName();
			extensionName_set_ = true;
		}
		if (t.getPluginName() != null) {
			pluginName_ = t.getPluginName();
			pluginName_set_ = true;
		}
		if (t.getPluginHandle() != null) {
			pluginHandle_ = t.getPluginHandle();
			pluginHandle_set_ = true;
		}
		pluginId_ = t.getPluginId();
		pluginId_set_ = true;
		if (t.getParameters() != null) {
			parameters_ = t.getParameters();
			parameters_set_ = true;
		}
	}

	public String getExtensionName() {
		return extensionName_;
	}

	public void setExtensionName(String value) {
		extensionName_ = value;
		extensionName_set_ = true;
	}

	public String getPluginName() {
		return pluginName_;
	}

	public void setPluginName(String value) {
		pluginName_ = value;
		pluginName_set_ = true;
	}

	public String getPluginHandle() {
		return pluginHandle_;
	}

	public void setPluginHandle(String value) {
		pluginHandle_ = value;
		pluginHandle_set_ = true;
	}

	public int getPluginId() {
		return pluginId_;
	}

	public void setPluginId(int value) {
		pluginId_ = value;
		pluginId_set_ = true;
	}

	public EsObject getParameters() {
		return parameters_;
	}

	public void setParameters(EsObject value) {
		parameters_ = value;
		parameters_set_ = true;
	}

}
