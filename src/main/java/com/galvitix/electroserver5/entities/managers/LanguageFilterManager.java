/*
 * Builds the server's language filters from the registry configuration when started and hands them
 * out as wrappers that add kick and ban settings. start turns the configured word lists into named
 * filters, then creates one default wrapper for each enabled entity type. getFilterWrapper creates
 * room wrappers on request and returns a wrapper equal to one it gave out before, so rooms with
 * the same settings share an object. The filters map, the default map and the room wrapper set are
 * the shared state; lookups return nothing or fail until start has run.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.exceptions.CreateLanguageFilterException;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.LanguageFilterEntityType;
import com.galvitix.electroserver5.enumerations.LanguageFilterTypes;
import com.galvitix.electroserver5.servers.registry.config.EntityFilterConfiguration;
import com.galvitix.electroserver5.servers.registry.config.LanguageFilterConfiguration;
import com.galvitix.electroserver5.servers.registry.config.LanguageFilterWrapper;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.config.WordListConfiguration;
import com.galvitix.electroserver5.services.languagefilter.ExclusiveFilter;
import com.galvitix.electroserver5.services.languagefilter.InclusiveFilter;
import com.galvitix.electroserver5.services.languagefilter.LanguageFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.picocontainer.Startable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanguageFilterManager implements Startable {
	private static final Logger logger = LoggerFactory.getLogger(LanguageFilterManager.class);

	private Map<LanguageFilterEntityType, LanguageFilterWrapper> defaultFilterMap;
	private Map<String, LanguageFilter> filters;
	/**
	 * Wrappers handed out to rooms; stop does not clear this set, so it survives a restart.
	 */
	private Set<LanguageFilterWrapper> roomFilters;
	private final RegistryConfiguration configuration;
	/**
	 * Guards start so that it builds the filters at most once until stop is called.
	 */
	private boolean running;
	
	public LanguageFilterManager(RegistryConfiguration configuration) {
		super();
		this.defaultFilterMap = new HashMap<LanguageFilterEntityType, LanguageFilterWrapper>();
		this.filters = new HashMap<String, LanguageFilter>();
		this.roomFilters = new HashSet<LanguageFilterWrapper>();
		this.configuration = configuration;
		this.running = false;
	}
	
	@Override
	public void start() {
		// A second start while running is ignored; after stop, a new start rebuilds the filters
		// and overwrites the defaults for the entity types that are still enabled.
		if ( this.running )
			return;
		
		buildFilters(
			configuration.getWordLists(), 
			configuration.getLanguageFilterConfigs(), 
			configuration.getEntityFilterConfigs()
		);
		this.running = true;
	}
	
	@Override
	public void stop() {
		this.running = false;
	}
	
	public LanguageFilterWrapper getDefaultFilter(LanguageFilterEntityType entityType) {
		return defaultFilterMap.get(entityType);
	}
	
	public LanguageFilterWrapper getFilterWrapper(String filterName, boolean deliverOnFailure, int failuresBeforeKick, int kicksBeforeBan, int banDuration, boolean resetAfterKick) throws CreateLanguageFilterException {
		// The values -1 and -2 in these three settings are rejected before any lookup.
		if ( failuresBeforeKick == -1 || kicksBeforeBan == -1 || banDuration == -2 )
			throw new CreateLanguageFilterException(ErrorType.InvalidLanguageFilterSettings);
		
		LanguageFilter filter = this.filters.get(filterName);
		// A missing name logs every known key, which includes both the ids and the names of the
		// filters, before failing.
		if ( filter == null ) {
			logger.warn("Can't find language filter: {}", filterName);
			
			for ( String fName : this.filters.keySet() ) {
				logger.warn("found this one: {}", fName);
			}
			
			throw new CreateLanguageFilterException(ErrorType.LanguageFilterNotFound);
		}

		
		LanguageFilterWrapper wrapper = new LanguageFilterWrapper();
		wrapper.setFilter(filter);
		wrapper.setDeliverOnFailure(deliverOnFailure);
		wrapper.setBanDuration(banDuration);
		wrapper.setKicksBeforeBan(kicksBeforeBan);
		wrapper.setFailuresBeforeKick(failuresBeforeKick);
		wrapper.setResetAfterKick(resetAfterKick);
		
		// reuse an equal wrapper that is already shared by rooms
		if ( this.roomFilters.contains(wrapper) ) {
			// Equality is decided by LanguageFilterWrapper.equals, and this loop returns the
			// instance stored earlier rather than the new one.
			for ( LanguageFilterWrapper w : this.roomFilters ) {
				if ( w.equals(wrapper) ) {
					return w;
				}
			}
			
			return wrapper;
			
		} else {
			this.roomFilters.add(wrapper);
			return wrapper;
		}
	}
	
	
	/**
	 * Any enabled entity config that names an unknown filter throws and stops start before running
	 * is set.
	 */
	private void buildFilters(WordListConfiguration wordLists, Collection<LanguageFilterConfiguration> languageFilters, Collection<EntityFilterConfiguration> entityFilterConfigs) {
		this.filters = buildLanguageFilters(wordLists, languageFilters);
		
		for ( EntityFilterConfiguration filterConfig : entityFilterConfigs ) {
			if ( filterConfig.isEnabled() ) {
				LanguageFilterWrapper entityFilter = new LanguageFilterWrapper();
				LanguageFilterEntityType entityType = LanguageFilterEntityType.findEntityTypeByName(filterConfig.getEntityName());
				
				LanguageFilter languageFilter = filters.get(filterConfig.getFilterName());
				if ( languageFilter == null )
					throw new RuntimeException("Unable to find language filter with id " + filterConfig.getFilterName());
				
				// default
				entityFilter.setFilter(languageFilter);
				
				// Only public messages get the delivery, kick and ban settings; for every other
				// entity type the wrapper keeps its default values and only sets the filter.
				if ( entityType == LanguageFilterEntityType.PublicMessages ) {
					entityFilter.setDeliverOnFailure(filterConfig.isDeliverOnFailure());
					entityFilter.setBanDuration(filterConfig.getBanDuration());
					entityFilter.setKicksBeforeBan(filterConfig.getKicksBeforeBan());
					entityFilter.setFailuresBeforeKick(filterConfig.getFailuresBeforeKick());
					entityFilter.setResetAfterKick(filterConfig.isResetAfterKick());
				}
				
				defaultFilterMap.put(entityType, entityFilter);
			}
		}
	}
	
	/**
	 * Each filter config must name an existing word list; an inclusive filter loads only that
	 * list, while an exclusive filter also loads root words, using an empty list when none are
	 * configured.
	 */
	private Map<String, LanguageFilter> buildLanguageFilters(WordListConfiguration wordLists, Collection<LanguageFilterConfiguration> languageFilters) {
		final Map<String, LanguageFilter> filters = new HashMap<String, LanguageFilter>();
		
		for (LanguageFilterConfiguration filterConfiguration : languageFilters) {
			LanguageFilter filter = null;
			boolean stripHtml = filterConfiguration.isStripHtml();
			
			Collection<String> words = wordLists.getWordList(filterConfiguration.getWords());
			if ( words == null )
				throw new RuntimeException("Unable to find word list " + filterConfiguration.getWords());
			
			if (filterConfiguration.getType() == LanguageFilterTypes.Inclusive) {
				InclusiveFilter inclusiveFilter = new InclusiveFilter();
				inclusiveFilter.loadDictionary(words, stripHtml);
				
				filter = inclusiveFilter;
				
			} else {
				ExclusiveFilter exclusiveFilter = new ExclusiveFilter();

				String rootWordKey = filterConfiguration.getRootWords();
				Collection<String> rootWords;
				if ( rootWordKey == null ) {
					rootWords = new ArrayList<String>();
				} else {
					rootWords = wordLists.getWordList(filterConfiguration.getRootWords());
					if ( rootWords == null )
						throw new RuntimeException("Unable to find word list " + filterConfiguration.getRootWords());
				}
				exclusiveFilter.loadDictionary(rootWords, words, stripHtml);
				
				filter = exclusiveFilter;
			}
			
			// Each filter is stored under both its id and its name, so when the two differ the
			// same filter appears twice in getAllLanguageFilters and both keys appear in
			// getAllLanguageFilterNames.
			filters.put(filterConfiguration.getId(), filter);
			filters.put(filterConfiguration.getName(), filter);
		}
		
		return filters;
	}
	
	public LanguageFilter getLanguageFilter(String filterName) {
		return this.filters.get(filterName);
	}
	
	public List<LanguageFilter> getAllLanguageFilters() {
		List<LanguageFilter> list = new ArrayList<LanguageFilter>();
		for(LanguageFilter lf : this.filters.values()){
			list.add(lf);
		}
		return list;
	}
	
	public List<String> getAllLanguageFilterNames() {
		List<String> list = new ArrayList<String>();
		for(String lf : this.filters.keySet()){
			list.add(lf);
		}
		return list;
	}
	
}
