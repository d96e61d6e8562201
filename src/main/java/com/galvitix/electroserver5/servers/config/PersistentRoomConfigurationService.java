/*
 * Turns zone elements of an XML configuration into ZoneConfiguration objects, each holding the
 * rooms listed under its Rooms/Room children. getZones walks the given node list and calls getZone
 * for each node. getZone reads the zone name and calls getRoom for each room, and getRoom fills a
 * RoomConfiguration from attributes and child elements, handing any Plugins block to
 * ExtensionComponentConfigurationService. The same XPath evaluator is passed down and reused for
 * every query. Checked exceptions at any level are rethrown wrapped in RuntimeException, so one
 * bad room aborts the whole getZones call and no partial list is returned.
 */
package com.galvitix.electroserver5.servers.config;

import com.galvitix.electroserver5.extensions.api.value.ExtensionComponentConfiguration;
import com.galvitix.electroserver5.extensions.api.value.RoomConfiguration;
import com.galvitix.electroserver5.extensions.api.value.ZoneConfiguration;
import com.galvitix.electroserver5.servers.registry.config.ExtensionComponentConfigurationService;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PersistentRoomConfigurationService {

    /**
     * The result keeps the order of zoneNodes, and an empty node list gives an empty list.
     */
    public List<ZoneConfiguration> getZones(NodeList zoneNodes, XPath xpathEvaluator) {
        List<ZoneConfiguration> list = new ArrayList<ZoneConfiguration>();
        int len = zoneNodes.getLength();

        for (int i = 0; i < len; i++) {
            Node node = zoneNodes.item(i);
            list.add(getZone(node, xpathEvaluator));
        }

        return list;
    }

    private ZoneConfiguration getZone(Node zoneNode, XPath x) {
        ZoneConfiguration zone = new ZoneConfiguration();
        try {

            // The string form of evaluate returns the text of the first matching Name child, or an
            // empty string when there is none.
            String zoneName = x.evaluate("Name", zoneNode);
            zone.setZoneName(zoneName);

            // get all the rooms
            NodeList roomNodes = (NodeList) x.evaluate("Rooms/Room", zoneNode, XPathConstants.NODESET);
            // Any room that fails throws out of this loop to the catch below, which rethrows it
            // unchecked.
            int len = roomNodes.getLength();
            for (int i = 0; i < len; i++) {
                Node node = roomNodes.item(i);
                zone.addRoom(getRoom(node, x));
            }

        } catch (Exception ex) {
            // RuntimeExceptions such as NumberFormatException from a room pass through unchanged,
            // and checked ones such as XPathExpressionException are wrapped.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RuntimeException(ex);
            }
        }
        return zone;
    }

    private RoomConfiguration getRoom(Node roomNode, XPath x)  {
        RoomConfiguration room = new RoomConfiguration();
        try {

            room.setName(x.evaluate("Name", roomNode));
            room.setPassword(x.evaluate("@password", roomNode));
            // capacity is effectively required: a missing attribute evaluates to an empty string,
            // and parseInt throws NumberFormatException on it, as it does on text like " 10".
            room.setCapacity(Integer.parseInt(x.evaluate("@capacity", roomNode)));
            // hidden is passed on as raw attribute text, which is an empty string when the
            // attribute is absent.
            room.setHidden(x.evaluate("@hidden", roomNode));
            room.setDescription(x.evaluate("Description", roomNode));
            // Every room built through this path is flagged persistent, whatever the XML says.
            room.setPersistent(true);

            // Plugins is optional; when it is present, its Plugin children become plugins on the
            // room in document order.
            Node pluginsNode = (Node) x.evaluate("Plugins", roomNode, XPathConstants.NODE);
            if (pluginsNode != null) {
                // get plugins for this room
                ExtensionComponentConfigurationService configService = new ExtensionComponentConfigurationService();
                List<ExtensionComponentConfiguration> plugins = configService.getExtensionComponentConfigurations(pluginsNode, "Plugin", x);
                int len = plugins.size();
                for (int i = 0; i < len; i++) {
                    ExtensionComponentConfiguration plugin = plugins.get(i);
                    room.addPlugin(plugin);
                }
            }

            Node useLanguageFilterNode = (Node) x.evaluate("UseLanguageFilter", roomNode, XPathConstants.NODE);
            if (useLanguageFilterNode != null) {
                // The element must have a text child, or getFirstChild returns null and a
                // NullPointerException follows; only "true" in any case enables the filter, so
                // "yes" gives false.
                room.setUsingLanguageFilter(useLanguageFilterNode.getFirstChild().getNodeValue().equalsIgnoreCase("true"));
            }
            Node languageFilterNode = (Node) x.evaluate("RoomLanguageFilter", roomNode, XPathConstants.NODE);
            if (languageFilterNode != null) {
                // Once a RoomLanguageFilter element exists, all six children below are required
                // with text, and the four numeric ones must parse as int, or the exception
                // discards the room and the zone.
                room.setLanguageFilterSpecified(true);
                Node textNode;
                textNode = (Node) x.evaluate("Name", languageFilterNode, XPathConstants.NODE);
                room.setLanguageFilterName(textNode.getFirstChild().getNodeValue());
                textNode = (Node) x.evaluate("DeliverOnFailure", languageFilterNode, XPathConstants.NODE);
                room.setLanguageFilterDeliverMessageOnFailure(textNode.getFirstChild().getNodeValue().equalsIgnoreCase("true"));
                textNode = (Node) x.evaluate("FailuresBeforeKick", languageFilterNode, XPathConstants.NODE);
                room.setLanguageFilterFailuresBeforeKick(Integer.parseInt(textNode.getFirstChild().getNodeValue()));
                textNode = (Node) x.evaluate("KicksBeforeBan", languageFilterNode, XPathConstants.NODE);
                room.setLanguageFilterKicksBeforeBan(Integer.parseInt(textNode.getFirstChild().getNodeValue()));

                textNode = (Node) x.evaluate("BanDuration", languageFilterNode, XPathConstants.NODE);
                room.setLanguageFilterBanDuration(Integer.parseInt(textNode.getFirstChild().getNodeValue()));
                textNode = (Node) x.evaluate("ResetAfterKick", languageFilterNode, XPathConstants.NODE);
                room.setLanguageFilterResetAfterKick(textNode.getFirstChild().getNodeValue().equalsIgnoreCase("true"));
            }

            Node useFloodingFilterNode = (Node) x.evaluate("UseFloodingFilter", roomNode, XPathConstants.NODE);
            if (useFloodingFilterNode != null) {
                room.setUsingFloodingFilter(useFloodingFilterNode.getFirstChild().getNodeValue().equalsIgnoreCase("true"));
            }
            // Same pattern as the language filter block, but with no DeliverOnFailure setting.
            Node floodingFilterNode = (Node) x.evaluate("FloodingFilter", roomNode, XPathConstants.NODE);
            if (floodingFilterNode != null) {
                room.setFloodingFilterSpecified(true);
                Node textNode;
                textNode = (Node) x.evaluate("Name", floodingFilterNode, XPathConstants.NODE);
                room.setFloodingFilterName(textNode.getFirstChild().getNodeValue());
                textNode = (Node) x.evaluate("FailuresBeforeKick", floodingFilterNode, XPathConstants.NODE);
                room.setFloodingFilterFailuresBeforeKick(Integer.parseInt(textNode.getFirstChild().getNodeValue()));
                textNode = (Node) x.evaluate("KicksBeforeBan", floodingFilterNode, XPathConstants.NODE);
                room.setFloodingFilterKicksBeforeBan(Integer.parseInt(textNode.getFirstChild().getNodeValue()));

                textNode = (Node) x.evaluate("BanDuration", floodingFilterNode, XPathConstants.NODE);
                room.setFloodingFilterBanDuration(Integer.parseInt(textNode.getFirstChild().getNodeValue()));
                textNode = (Node) x.evaluate("ResetAfterKick", floodingFilterNode, XPathConstants.NODE);
                room.setFloodingFilterResetAfterKick(textNode.getFirstChild().getNodeValue().equalsIgnoreCase("true"));
            }

        } catch(Exception e) {
            // Same wrapping as in getZone, so getZone sees either the original RuntimeException or
            // a wrapped checked one.
            if(e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        }
        return room;
    }
}
