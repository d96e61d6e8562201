/*
 * Converts a find-games response, which carries an array of games, between the client message,
 * this wrapper and its Thrift struct. codecWrite runs message to wrapper (fromOriginal) to writer.
 * codecRead runs reader to wrapper (fromThrift) to a new message (toOriginal). EsServerGame
 * converts each game one element at a time by index or in sequence, so array order is kept in
 * every direction. A set flag kept with the array decides whether the games field is copied at
 * all.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientFindGamesResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFindGamesResponse;
import com.galvitix.electroserver5.thrift.ThriftServerGame;

import org.apache.thrift.TBase;

public class EsFindGamesResponse extends EsResponse {

    private EsServerGame[] games_;
    /**
     * Becomes true when games are assigned by setGames, fromThrift or fromOriginal. toThrift and
     * toOriginal skip the field while this is false or the array is null.
     */
    private boolean games_set_;

    public EsFindGamesResponse() {
        setMessageType(EsMessageType.FindGamesResponse);
    }

    public EsFindGamesResponse(org.apache.thrift.TBase thrift) {
        fromThrift(thrift);
    }

    public EsFindGamesResponse(ClientFindGamesResponseMessage message) {
        fromOriginal(message);
    }

    @Override
    public ThriftFindGamesResponse toThrift() {
        ThriftFindGamesResponse thrift = new ThriftFindGamesResponse();
        if(games_set_ && games_ != null) {
            // This local list shadows the games_ field inside this block, so the loop reads the
            // field only through getGames().
            java.util.ArrayList<ThriftServerGame> games_ = new java.util.ArrayList<ThriftServerGame>();
            for (EsServerGame game : getGames()) {
                com.galvitix.electroserver5.thrift.ThriftServerGame thriftGame = game.toThrift();
                games_.add(thriftGame);
            }
            thrift.setGames(games_);
        }
        return thrift;
    }

    @Override
    public ThriftFindGamesResponse newThrift() {
        ThriftFindGamesResponse thrift = new ThriftFindGamesResponse();
        return thrift;
    }

    @Override
    public void fromThrift(org.apache.thrift.TBase tBase) {
        ThriftFindGamesResponse thrift = (ThriftFindGamesResponse) tBase;
        // An empty Thrift list still gives a zero-length array and sets the flag. An unset or null
        // list leaves both the field and the flag as they were.
        if(thrift.isSetGames() && thrift.getGames() != null) {
            games_ = new EsServerGame [thrift.getGames().size()];
            for(int i = 0; i < thrift.getGames().size(); i++) {
                // The cast to TBase selects the Thrift-converting EsServerGame constructor rather
                // than the one that takes a message entity.
                EsServerGame game = new EsServerGame((TBase) thrift.getGames().get(i));
                games_[i] = game;
            }
            games_set_ = true;
        }
    }

    public void toOriginal(ClientFindGamesResponseMessage message) {
        if(games_set_ && games_ != null) {
            // This local array shadows the field. Each element is a new ApiGameImpl filled by the
            // matching wrapper's toOriginal, so three stored games become a three-element array in
            // the same order.
            com.galvitix.electroserver5.entities.ApiGameImpl[] games_ = new com.galvitix.electroserver5.entities.ApiGameImpl[getGames().length];
            for(int i = 0; i < getGames().length; i++) {
                com.galvitix.electroserver5.entities.ApiGameImpl game = new com.galvitix.electroserver5.entities.ApiGameImpl();
                getGames()[i].toOriginal(game);
                games_[i] = game;
            }
            message.setGames(games_);
        }
    }

    public void fromOriginal(ClientFindGamesResponseMessage message) {
        // Only a null array counts as absent; a zero-length array is copied and marks the field as
        // set.
        if(message.getGames() != null) {
            games_ = new EsServerGame [message.getGames().length];
            for(int i = 0; i < message.getGames().length; i++) {
                EsServerGame game = new EsServerGame(message.getGames()[i]);
                games_[i] = game;
            }
            games_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientFindGamesResponseMessage o = (ClientFindGamesResponseMessage) m;
        EsFindGamesResponse o1 = new EsFindGamesResponse(o);
        writer.write(o1);
    }

    public static ClientFindGamesResponseMessage codecRead(MessageReader reader) {
        ClientFindGamesResponseMessage o = new ClientFindGamesResponseMessage();
        EsFindGamesResponse o1 = new EsFindGamesResponse(reader.nextThrift(ThriftFindGamesResponse.class));
        o1.toOriginal(o);
        return o;
    }

    public EsServerGame[] getGames() {
        return games_;
    }

    /**
     * Stores the caller's array itself, so later changes to it show through getGames and in the
     * next conversion.
     */
    public void setGames(EsServerGame[] v) {
        games_ = v;
        games_set_ = true;
    }

}
