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
 * client API of each language for an annotated message, with its annotated fields.
 */
public class GeneratedApiTest {

    private static final Path OUT = Paths.get(System.getProperty("basedir", "."), "target", "generated-sources", "processor");

    @Test
    public void loginRequestIsWrittenForEveryOutput() throws IOException {
        for (String kind : new String[] {"thrift", "java/server", "java/client", "as3", "as2", "csharp", "cocoatouch", "js", "cpp"}) {
            List<Path> files;
            try (Stream<Path> walk = Files.walk(OUT.resolve(kind))) {
                files = walk.filter(p -> p.getFileName().toString().matches("(Thrift|Es)?LoginRequest\\.\\w+")).collect(Collectors.toList());
            }
            assertTrue("no LoginRequest in " + kind, !files.isEmpty());
            for (Path file : files) {
                String text = new String(Files.readAllBytes(file), "UTF-8");
                for (String field : new String[] {"userName", "password", "userVariables", "clientVersion"}) {
                    assertTrue(field + " missing in " + file, text.toLowerCase().contains(field.toLowerCase()));
                }
            }
        }
    }
}
