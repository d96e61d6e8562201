/*
 * Holds the games returned for a find-games request as an EsServerGame array and converts it to
 * and from ThriftFindGamesResponse. Each game is mapped through EsServerGame's toThrift method and
 * its TBase constructor.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftFindGamesResponse;
import com.galvitix.electroserver5.thrift.ThriftServerGame;

import java.util.ArrayList;

import org.apache.thrift.TBase;

public class EsFindGamesResponse extends EsResponse  {

	private EsServerGame[] games_;
	private boolean  games_set_;
	public EsFindGamesResponse() {
		setMessageType(EsMessageType.FindGamesResponse);
		
	}

	public EsFindGamesResponse(TBase t) {
		fromThrift(t);
	}
	
	
	@Override
	public ThriftFindGamesResponse toThrift() {
		ThriftFindGamesResponse t_ = new ThriftFindGamesResponse(); 
		
		
		if(games_set_ && this.games_ != null){
			// The array becomes a list in the same order. A null element makes game.toThrift()
			// throw NullPointerException. An empty array still yields an empty games list that is
			// set.
			ArrayList<ThriftServerGame> games_ = new ArrayList<ThriftServerGame>();
			for(EsServerGame game : getGames()){
				ThriftServerGame  thriftGame = game.toThrift();
				games_.add(thriftGame);
			}
			t_.setGames(games_);
		}
		
		return t_;
	}

	@Override
	public ThriftFindGamesResponse newThrift() {
		ThriftFindGamesResponse t_ = new ThriftFindGamesResponse(); 
		return t_;
	}
	
	

	@Override
	public void fromThrift(TBase t_) {
		ThriftFindGamesResponse t = (ThriftFindGamesResponse)t_;
		if(t.isSetGames()){
			if(t.getGames() != null){
				// The array is sized from the Thrift list and filled index by index, so three
				// Thrift games give an array of length 3. An empty list gives a zero-length array
				// and still raises the flag.
				games_ = new EsServerGame[t.getGames().size()];
				for(int i=0; i < t.getGames().size(); i++) {
					ThriftServerGame s = (ThriftServerGame)t.getGames().get(i);
					EsServerGame game = new EsServerGame(s);
					games_[i] = game;
				}
				games_set_ = true;
			}
		}
		
	}
	
	

	public EsServerGame[]  getGames() { return games_; }
	public void setGames(EsServerGame[] v) { games_ = v; games_set_ = true; }
}
