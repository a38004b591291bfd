/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): reads the module list entry.xml, in this form:
 * <entry version="7.0.0.0" memory="2">
 *   <core name="..." jar="....jar" class="..."/>      (in load order)
 *   <command name="Pay" jar="....jar"/>
 * </entry>
 */
package cn.uc.paysdk.dexloader;

import android.util.Xml;

import cn.uc.paysdk.face.Commands;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

class EntryXmlParser {
    private final HashMap<Commands, String> commandJarMap = new HashMap<>();
    private final LinkedHashMap<String, EntryInfo> coreInfoMap = new LinkedHashMap<>();
    private int requiredMemoryMb = 2;
    private String version = "";

    void parse(String path) throws IOException, XmlPullParserException {
        InputStream in = new FileInputStream(path);
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int t = p.getEventType(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
                if (t != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("entry".equals(p.getName())) {
                    version = p.getAttributeValue(null, "version");
                    String memory = p.getAttributeValue(null, "memory");
                    if (memory != null) {
                        requiredMemoryMb = Integer.parseInt(memory.trim());
                    }
                } else if ("core".equals(p.getName())) {
                    EntryInfo info = new EntryInfo();
                    info.jarName = p.getAttributeValue(null, "jar");
                    info.className = p.getAttributeValue(null, "class");
                    coreInfoMap.put(p.getAttributeValue(null, "name"), info);
                } else if ("command".equals(p.getName())) {
                    commandJarMap.put(Commands.valueOf(p.getAttributeValue(null, "name")), p.getAttributeValue(null, "jar"));
                }
            }
        } finally {
            in.close();
        }
    }

    HashMap<Commands, String> getCommandJarMap() {
        return commandJarMap;
    }

    LinkedHashMap<String, EntryInfo> getCoreInfoMap() {
        return coreInfoMap;
    }

    int getRequiredMemoryMb() {
        return requiredMemoryMb;
    }

    String getVersion() {
        return version;
    }

    static class EntryInfo {
        String jarName;
        String className;
    }
}
