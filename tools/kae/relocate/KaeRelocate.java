/*
 * Copies the jar named by the first argument into the second, entry by entry, streaming both at
 * once. Each class file has its internal names rewritten from the FROM prefix to the TO prefix by
 * passing ClassReader's events through a ClassRemapper into a ClassWriter. Every other entry is
 * copied byte for byte, while directory entries and the registrar service file are dropped.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * kotlin-android-extensions is published only for kotlin-compiler-embeddable, whose IntelliJ classes
 * live under org.jetbrains.kotlin.com.intellij; kotlin-maven-plugin runs the plain kotlin-compiler
 * (com.intellij). Copies the jar with those names mapped back, and without its ComponentRegistrar
 * service file (KaeRegistrar replaces it).
 * Usage: KaeRelocate <in.jar> <out.jar>
 */
public final class KaeRelocate {
    private static final String FROM = "org/jetbrains/kotlin/com/intellij/";
    private static final String TO = "com/intellij/";
    private static final String REGISTRAR_SERVICE =
            "META-INF/services/org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar";

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                // For example, "org/jetbrains/kotlin/com/intellij/mock/MockProject" becomes
                // "com/intellij/mock/MockProject"; names without the prefix pass through
                // unchanged.
                return internalName.startsWith(FROM) ? TO + internalName.substring(FROM.length()) : internalName;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // With directories skipped, the output holds only file entries, and leaving out
                // the service file means the copied jar no longer declares its own
                // ComponentRegistrar.
                if (e.isDirectory() || e.getName().equals(REGISTRAR_SERVICE)) {
                    continue;
                }
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags 0 make the writer keep the frames and max stack values it reads
                    // instead of recomputing them, which works because remapping changes only
                    // names, not instructions.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A new ZipEntry carries only the name, so the input's stored size and CRC, which
                // would not match a remapped class, are not reused.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
