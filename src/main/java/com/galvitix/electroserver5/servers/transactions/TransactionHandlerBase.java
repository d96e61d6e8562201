/*
 * Maps message types to transaction objects built by PicoContainer and picks one per incoming
 * message. Subclasses call register for each type, which builds a single instance whose
 * constructor dependencies come from the external container. findTransactionForMessage then looks
 * up that instance by the message's type.
 */
package com.galvitix.electroserver5.servers.transactions;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.HashMap;
import java.util.Map;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.PicoContainer;
import org.picocontainer.Startable;
import org.picocontainer.defaults.DefaultPicoContainer;

public abstract class TransactionHandlerBase<T> implements Startable {

    private final Map<MessageType, T> transactionMap = new HashMap<MessageType, T>();
    private final PicoContainer availableComponents;
    protected final T fallbackTransaction;

    public TransactionHandlerBase(T fallbackTransaction,
            PicoContainer externalComponents) {
        this.fallbackTransaction = fallbackTransaction;
        this.availableComponents = externalComponents;
    }

    @Override
    public void stop() {
    }

    protected void register(MessageType messageType, Class<? extends T> transactionClazz) {
        // A separate child container per registration resolves the class's dependencies from the
        // parent components.
        MutablePicoContainer container = new DefaultPicoContainer(availableComponents);
        container.registerComponentImplementation(transactionClazz, transactionClazz);
        container.getComponentInstance(transactionClazz);
        // Registering a type again replaces the earlier instance.
        transactionMap.put(messageType, (T) container.getComponentInstance(transactionClazz));
    }

    protected T findTransactionForMessage(Message msg) {
        MessageType type = msg.getMessageType();
        T transaction = transactionMap.get(type);
        // With no mapping the fallback is returned; if that is also null, the exception names the
        // type.
        if (transaction == null) {
            if (fallbackTransaction == null) {
                throw new RuntimeException("Unable to locate transaction for MessageType " + type.toString());
            } else {
                transaction = fallbackTransaction;
            }
        }
        return transaction;
    }
}
