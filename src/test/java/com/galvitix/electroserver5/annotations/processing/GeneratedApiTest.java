package com.galvitix.electroserver5.annotations.processing;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The build runs the processor over the annotated sources: its outputs must hold the IDL and the
 * client API of each language for each annotated type, with its annotated members.
 */
public class GeneratedApiTest {

    private static final Path OUT = Paths.get(System.getProperty("basedir", "."), "target", "generated-sources", "processor");

    @Test
    public void annotatedTypesAreWrittenForEveryOutput() throws IOException {
        check("LoginRequest", "userName", "password", "userVariables", "clientVersion");
        // an indented annotation, on a nested enum of a class with no other
        check("ServerState", "running", "paused", "stopped");
    }

    private static void check(String name, String... members) throws IOException {
        for (String kind : new String[] {"thrift", "java/server", "java/client", "as3", "as2", "csharp", "cocoatouch", "js", "cpp"}) {
            List<Path> files;
            try (Stream<Path> walk = Files.walk(OUT.resolve(kind))) {
                files = walk.filter(p -> p.getFileName().toString().matches("(Thrift|Es)?" + name + "\\.\\w+")).collect(Collectors.toList());
            }
            assertTrue("no " + name + " in " + kind, !files.isEmpty());
            StringBuilder text = new StringBuilder();
            for (Path file : files) {
                text.append(new String(Files.readAllBytes(file), "UTF-8").toLowerCase());
            }
            for (String member : members) {
                assertTrue(member + " missing in " + files, text.indexOf(member.toLowerCase()) >= 0);
            }
        }
    }
}
