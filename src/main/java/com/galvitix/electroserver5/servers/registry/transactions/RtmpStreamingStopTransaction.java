/*
 * Gives the connected user an idle monitor built by the injected factory if none is attached yet.
 * A user who already has a monitor is left unchanged.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.IdleMonitor;
import com.galvitix.electroserver5.servers.registry.IdleMonitorFactory;

public class RtmpStreamingStopTransaction extends SinglePersonTransaction {


	private final IdleMonitorFactory idleMonitorFactory;

	public RtmpStreamingStopTransaction(People people, IdleMonitorFactory idleMonitorFactory) {
		super(people);
		this.idleMonitorFactory = idleMonitorFactory;
	}
	
	@Override
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		if(user != null){
			// startup the idle monitor
			IdleMonitor idleMonitor = user.getIdleMonitor();
			// A monitor is created only when none exists, so an existing monitor is kept as it is
			// and a repeated call does nothing.
			if(null == idleMonitor){
				user.setIdleMonitor(idleMonitorFactory.newIdleMonitor(user));
			}
		}
	}

}
