/*
 * Prepares the build in two phases: main holds an exclusive lock on target/build/lock while
 * resources() unpacks AAR classes, runs aapt2 and writes R sources, skipping all of it when its
 * input stamp is unchanged. Once the lock is released, main rebuilds the symlink trees under
 * target/build and, in all or try mode, hands a file list to compile(), which runs javac through
 * an argument file and counts errors per file. Every method resolves its paths against the static
 * fields that main sets first.
 */
import java.io.*;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin in generate-sources:
 * java src/build/AndroidBuild.java BASEDIR MODE [PATH...]
 *
 * - unzips the classes of each AAR into target/classes (test-only AARs into target/test-classes);
 * - compiles src/main/res and the AARs' res with aapt2, pins the ids that the holder classes give in
 *   src/main/res/values/public.xml (for the names that are defined), links them into
 *   target/build/resources.ap_ and writes the R classes of the app's and the libraries' packages;
 * - links into target/build/java, the build's source folder, every .java and .kt file of src/main/java less
 *   those in left-out.txt (kotlin-maven-plugin compiles the .kt files first, then javac the .java files).
 *
 * MODE build: the above. MODE all: the above, then compiles every .java file, left out or not, and prints
 * the errors per file. MODE try PATH...: compiles the build's files and the given files or folders (paths
 * under src/main/java) into target/build/try-classes and prints the errors per file.
 */
public class AndroidBuild {
    /**
     * Set once at the start of main: base is the absolute, normalized project folder, target is
     * its target folder and work is target/build.
     */
    static Path base, target, work;

    /** Packages whose R class the code imports or reads in its own package. */
    static final String[] APP_R_PACKAGES = {"de.almelor.project.android", "app", "app.base.core.common",
            "app.client.android.core", "app.shared.android.base", "framework.android.app.base", "framework.android.app.core",
            "framework.android.mobile.app", "app.res.ids", "app.resources.strings"};

    /** The holder classes that hold every name of a type, with the values the code uses. */
    static final String[] HOLDERS = {"app/res/ids3/BoolResources.java", "app/res/ids3/ColorResources.java",
            "app/res/ids3/ViewIds.java", "app/res/colors/IntegerResources.java", "app/res/ids3/MenuResources.java",
            "app/resources2/RawRes.java", "app/res/ids3/ResourceIds.java", "app/res/colors/TransitionResources.java"};
    /**
     * Maps the type byte of a resource id (bits 16 to 23) to its aapt2 type name; ids whose type
     * byte is not a key here are never pinned.
     */
    static final Map<Integer, String> TYPES = Map.of(0x05, "bool", 0x06, "color", 0x09, "id", 0x0a, "integer",
            0x0d, "menu", 0x10, "raw", 0x11, "string", 0x14, "transition");

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath().normalize();
        target = base.resolve("target");
        work = target.resolve("build");
        Files.createDirectories(work);
        String mode = args.length > 1 ? args[1] : "build";
        // The lock stops concurrent runs that share one target folder from running resources() at
        // the same time; linking and compiling happen outside it.
        try (FileChannel ch = FileChannel.open(work.resolve("lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock lock = ch.lock()) {
            resources();
        }
        // Only all mode ignores left-out.txt, so only that mode compiles every .java file.
        List<Path> sources = sources(!mode.equals("all"));
        Path links = work.resolve("java"), src = base.resolve("src/main/java");
        // Both link trees are rebuilt from scratch on each run, since createSymbolicLink throws on
        // an existing link and files removed from the sources must lose their links.
        deleteTree(links);
        Path room = work.resolve("room");
        deleteTree(room);
        Files.createDirectories(room);
        // This walk always honours left-out.txt and also takes .kt files, so left-out files are
        // never linked, even in all mode.
        for (Path p : sources(true, ".kt")) {
            link(links.resolve(src.relativize(p).toString()), p);
            // A .kt file whose text has @Dao, @Database or @Entity as a whole word is also linked
            // under work/room at the same relative path.
            if (p.toString().endsWith(".kt") && Pattern.compile("@(Dao|Database|Entity)\\b").matcher(Files.readString(p)).find())
                link(room.resolve(src.relativize(p).toString()), p);
        }
        if (mode.equals("all")) {
            compile(sources, work.resolve("all-classes"));
        } else if (mode.equals("try")) {
            // The set drops paths that are given twice and keeps the list sorted.
            Set<Path> extra = new TreeSet<>(sources);
            for (int i = 2; i < args.length; i++) {
                // Each argument may name a file or a folder under src/main/java; a missing path
                // makes Files.walk throw NoSuchFileException.
                Path p = base.resolve("src/main/java").resolve(args[i]);
                try (Stream<Path> s = Files.walk(p)) {
                    s.filter(f -> f.toString().endsWith(".java")).forEach(extra::add);
                }
            }
            // Exits with 1 when any error was counted, and with 0 otherwise.
            System.exit(compile(new ArrayList<>(extra), work.resolve("try-classes")) == 0 ? 0 : 1);
        }
    }

    /**
     * Creates any missing parent folders, then the link; a path that already exists makes
     * createSymbolicLink throw, which is why callers empty the tree first.
     */
    static void link(Path link, Path file) throws IOException {
        Files.createDirectories(link.getParent());
        Files.createSymbolicLink(link, file);
    }

    /**
     * Doubles each backslash inside the quotes so that javac's argument file keeps it literal; for
     * example C:\a b becomes "C:\\a b".
     */
    static String quote(Path p) {
        return "\"" + p.toString().replace("\\", "\\\\") + "\"";
    }

    // ---- sources

    static List<Path> sources(boolean leaveOut, String... endings) throws IOException {
        // Lists the .java files, plus files with any of the extra endings, under src/main/java in
        // sorted order; with leaveOut, the entries of left-out.txt are dropped.
        Path src = base.resolve("src/main/java");
        Set<String> out = new HashSet<>();
        if (leaveOut) {
            // Entries are trimmed, and blank lines and lines starting with # are ignored; the file
            // must exist whenever leaveOut is true.
            for (String line : Files.readAllLines(base.resolve("left-out.txt"))) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) out.add(line);
            }
        }
        try (Stream<Path> s = Files.walk(src)) {
            // An entry must equal the relative path with / separators, such as
            // app/dms/LayoutRes.java; an entry that names a folder excludes nothing.
            return s.filter(p -> p.toString().endsWith(".java") || Arrays.stream(endings).anyMatch(e -> p.toString().endsWith(e)))
                    .filter(p -> !out.contains(src.relativize(p).toString().replace(File.separatorChar, '/')))
                    .sorted().collect(Collectors.toList());
        }
    }

    /** Compiles the files against the build's class path; prints the errors per file; returns their count. */
    static int compile(List<Path> sources, Path out) throws Exception {
        // Emptied first so that classes left from an earlier run cannot satisfy references.
        deleteTree(out);
        Files.createDirectories(out);
        List<Path> all = new ArrayList<>(sources);
        // The generated R sources and the stub sources are compiled too, but they are not counted
        // in the summary's file total.
        for (Path dir : List.of(target.resolve("generated-sources/r"), base.resolve("stubs/src/main/java")))
            if (Files.isDirectory(dir))
                try (Stream<Path> s = Files.walk(dir)) {
                    s.filter(p -> p.toString().endsWith(".java")).forEach(all::add);
                }
        Path argFile = work.resolve("compile-args.txt");
        List<String> lines = new ArrayList<>();
        // target/classes comes first on the class path, ahead of the contents of classpath.txt,
        // which must exist.
        String cp = target.resolve("classes") + File.pathSeparator + Files.readString(work.resolve("classpath.txt")).trim();
        lines.add("-cp");
        lines.add(quote(Paths.get(cp)));
        // -Xmaxerrs raises javac's default limit of 100 errors, so every failing file gets
        // counted.
        lines.addAll(List.of("-d", quote(out), "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "100000", "--release", "17"));
        for (Path p : all) lines.add(quote(p));
        Files.write(argFile, lines);
        Process proc = new ProcessBuilder("javac", "@" + argFile).redirectErrorStream(true).start();
        // The merged output is read to the end before waitFor, so a full pipe cannot stall javac.
        String log = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        proc.waitFor();
        Files.writeString(work.resolve("compile.log"), log);
        Map<String, Integer> perFile = new TreeMap<>();
        // Matches lines that start with an absolute path, such as /abs/app/X.java:12: error:, and
        // keys them by path relative to base. Two errors in base/src/main/java/app/X.java print as
        // 2, a tab, then src/main/java/app/X.java.
        Matcher m = Pattern.compile("(?m)^(/\\S+\\.java):\\d+: error:").matcher(log);
        while (m.find()) perFile.merge(base.relativize(Paths.get(m.group(1))).toString(), 1, Integer::sum);
        int total = 0;
        for (Map.Entry<String, Integer> e : perFile.entrySet()) {
            System.out.println(e.getValue() + "\t" + e.getKey());
            total += e.getValue();
        }
        System.out.println(total + " errors in " + perFile.size() + " of " + sources.size() + " files (log: "
                + base.relativize(work.resolve("compile.log")) + ")");
        return total;
    }

    // ---- resources

    static void resources() throws Exception {
        // resources.stamp holds the input description of the last finished run; it is written only
        // at the end, so a run that fails redoes every step.
        Path stamp = work.resolve("resources.stamp");
        // Any change in the AAR lists, or in the size or modification time of res, the manifest,
        // this script or a holder file, reruns every step below.
        String inputs = Files.readString(work.resolve("aars-main.txt")).trim() + "\n"
                + Files.readString(work.resolve("aars-test.txt")).trim() + "\n" + treeStamp(base.resolve("src/main/res"))
                + treeStamp(base.resolve("src/main/AndroidManifest.xml"))
                + treeStamp(base.resolve("src/build/AndroidBuild.java"));
        for (String h : HOLDERS) inputs += treeStamp(base.resolve("src/main/java").resolve(h));
        if (Files.exists(stamp) && Files.readString(stamp).equals(inputs) && Files.isDirectory(target.resolve("classes")))
            return;

        Path aarDir = work.resolve("aar"), flat = work.resolve("flat");
        deleteTree(aarDir);
        deleteTree(flat);
        Files.createDirectories(flat);
        List<Path> mainAars = paths(work.resolve("aars-main.txt"));
        List<Path> testAars = paths(work.resolve("aars-test.txt"));
        // An AAR listed for both main and test is treated as a main AAR only.
        testAars.removeAll(mainAars);
        List<String> overlays = new ArrayList<>();
        Map<String, List<Path>> libraryRtxt = new TreeMap<>();
        for (Path aar : mainAars) {
            Path dir = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            unpackClasses(dir, target.resolve("classes"));
            // Only a res folder with at least one regular file is compiled into a flat zip, which
            // both links then take as an overlay.
            if (Files.isDirectory(dir.resolve("res")) && hasFiles(dir.resolve("res"))) {
                Path z = flat.resolve(dir.getFileName() + ".zip");
                run("aapt2", "compile", "--dir", dir.resolve("res").toString(), "-o", z.toString());
                overlays.add(z.toString());
            }
            Path rtxt = dir.resolve("R.txt");
            // R.txt files are grouped by manifest package, so libraries that share a package share
            // one R class; a manifest without a package attribute files them under unknown.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0)
                libraryRtxt.computeIfAbsent(manifestPackage(dir.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rtxt);
        }
        // A stand-in in stubs/ replaces the library's class of that name: drop the unpacked class, so javac builds the stand-in.
        Path stubs = base.resolve("stubs/src/main/java");
        List<Path> stubSources = new ArrayList<>();
        if (Files.isDirectory(stubs))
            try (Stream<Path> s = Files.walk(stubs)) {
                s.filter(p -> p.toString().endsWith(".java")).forEach(stubSources::add);
            }
        for (Path p : stubSources) {
            // Runs after every main AAR is unpacked, so no later unzip can bring the class back.
            // For stubs/src/main/java/a/b/C.java it deletes a/b/C.class and C$1.class, but not
            // CD.class.
            Path dir = target.resolve("classes").resolve(stubs.relativize(p).toString()).getParent();
            String name = Pattern.quote(p.getFileName().toString().replaceAll("\\.java$", ""));
            if (Files.isDirectory(dir))
                try (Stream<Path> s = Files.list(dir)) {
                    for (Path c : s.filter(f -> f.getFileName().toString().matches(name + "(\\$.*)?\\.class")).collect(Collectors.toList())) Files.delete(c);
                }
        }
        for (Path aar : testAars) {
            Path dir = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            unpackClasses(dir, target.resolve("test-classes"));
        }

        // A first link shows which names are defined; public.xml then pins the holders' ids for those names.
        Path appFlat = flat.resolve("app.zip");
        Path res = base.resolve("src/main/res");
        Path publicXml = res.resolve("values/public.xml");
        // Deleted before the first compile, so the first link assigns ids without any pins left
        // from a previous run.
        Files.deleteIfExists(publicXml);
        run("aapt2", "compile", "--dir", res.toString(), "-o", appFlat.toString());
        Path rtxt0 = work.resolve("R-unpinned.txt");
        // This link only yields R-unpinned.txt; its int lines give the defined names, such as
        // string/app_name, while int[] styleable lines are skipped.
        link(overlays, appFlat, rtxt0, work.resolve("unpinned.ap_"));
        Set<String> defined = new HashSet<>();
        for (String line : Files.readAllLines(rtxt0)) {
            String[] f = line.split(" ");
            if (f[0].equals("int")) defined.add(f[1] + "/" + f[2]);
        }
        // res is compiled again so that the new public.xml is in app.zip before the final link
        // writes R.txt and resources.ap_.
        writePublicXml(publicXml, defined);
        run("aapt2", "compile", "--dir", res.toString(), "-o", appFlat.toString());
        Path rtxt = work.resolve("R.txt");
        link(overlays, appFlat, rtxt, work.resolve("resources.ap_"));

        // Keys are type/name and values are the whole R.txt line, in R.txt order; a repeated key
        // keeps the later line.
        Map<String, String> values = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] f = line.split(" ", 4);
            values.put(f[1] + "/" + f[2], line);
        }
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        for (String pkg : APP_R_PACKAGES) writeR(gen, pkg, values.values());
        // A library's R class holds only the names its own R.txt lists, with the values from the
        // final link; names the final link lacks are dropped, and repeats across a package's files
        // are merged.
        for (Map.Entry<String, List<Path>> e : libraryRtxt.entrySet()) {
            Set<String> lines = new LinkedHashSet<>();
            for (Path p : e.getValue())
                for (String line : Files.readAllLines(p)) {
                    String[] f = line.split(" ", 4);
                    if (f.length >= 3 && values.containsKey(f[1] + "/" + f[2])) lines.add(values.get(f[1] + "/" + f[2]));
                }
            writeR(gen, e.getKey(), lines);
        }
        Files.writeString(stamp, inputs);
    }

    static void link(List<String> overlays, Path appFlat, Path rtxt, Path apk) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(), "-o", apk.toString(),
                "--auto-add-overlay", "--output-text-symbols", rtxt.toString(), "--min-sdk-version", "21",
                "--target-sdk-version", "34", "--no-version-vectors"));
        for (String o : overlays) cmd.addAll(List.of("-R", o));
        // The app's flat zip goes last; under aapt2's overlay rule a later -R file overrides
        // earlier ones, so the app's values win over library values of the same name.
        cmd.addAll(List.of("-R", appFlat.toString()));
        run(cmd.toArray(new String[0]));
    }

    static void writePublicXml(Path publicXml, Set<String> defined) throws IOException {
        Map<String, Integer> pins = new TreeMap<>();
        // Matches any name = literal; where the literal is hex or decimal, anywhere in a holder
        // file.
        Pattern field = Pattern.compile("\\b([A-Za-z_][A-Za-z0-9_]*)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        for (String h : HOLDERS) {
            Matcher m = field.matcher(Files.readString(base.resolve("src/main/java").resolve(h)));
            while (m.find()) {
                String v = m.group(2);
                // Parsing as a long lets a hex literal with its top bit set parse without an
                // exception.
                int id = v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : (int) Long.parseLong(v);
                String type = TYPES.get((id >> 16) & 0xff);
                // For 0x7f110003 the type byte is 0x11, string, and the top byte is 0x7f, so it is
                // pinned as string/name; a later field with the same type and name overwrites the
                // earlier one.
                if (type != null && (id >>> 24) == 0x7f) pins.put(type + "/" + m.group(1), id);
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Written by src/build/AndroidBuild.java: the ids that the holder classes give, for the names that are defined. -->\n<resources>\n");
        for (Map.Entry<String, Integer> e : pins.entrySet()) {
            // Pins for names that the first link did not define are left out; the rest are written
            // sorted by type/name, each id as eight hex digits.
            if (!defined.contains(e.getKey())) continue;
            String[] tn = e.getKey().split("/");
            sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", tn[0], tn[1], e.getValue()));
        }
        sb.append("</resources>\n");
        Files.writeString(publicXml, sb.toString());
    }

    /**
     * Turns lines such as int string app_name 0x7f110003 into fields of a nested class named after
     * their type, with the classes sorted by name; lines with fewer than four parts are skipped.
     */
    static void writeR(Path gen, String pkg, Collection<String> lines) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            // int[] lines keep their brace list as an array initializer; all other lines become
            // int constants.
            String decl = f[0].equals("int[]")
                    ? "public static final int[] " + f[2] + " = " + f[3].replace("{", "{").trim() + ";"
                    : "public static final int " + f[2] + " = " + f[3].trim() + ";";
            types.computeIfAbsent(f[1], k -> new StringBuilder()).append("        ").append(decl).append('\n');
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/** Generated by src/build/AndroidBuild.java. */\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            sb.append("    public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("    }\n");
        sb.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, sb.toString());
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "unknown";
    }

    // ---- helpers

    static String treeStamp(Path p) throws IOException {
        // Lists each regular file as path, size and modification time, in sorted order; a missing
        // path gives an empty string. public.xml is skipped because resources() rewrites it on
        // each run and would otherwise always change the stamp.
        if (!Files.exists(p)) return "";
        StringBuilder sb = new StringBuilder();
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                if (f.getFileName().toString().equals("public.xml")) continue;
                sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Splits on the platform path separator and drops blanks; a missing file gives an empty list.
     * The list is mutable, which removeAll in resources() needs.
     */
    static List<Path> paths(Path listFile) throws IOException {
        String s = Files.exists(listFile) ? Files.readString(listFile).trim() : "";
        List<Path> out = new ArrayList<>();
        for (String p : s.split(File.pathSeparator)) if (!p.isBlank()) out.add(Paths.get(p));
        return out;
    }

    /**
     * A folder holding only empty subfolders counts as having no files.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Takes classes.jar and the .jar files directly inside libs; a later jar overwrites entries of
     * the same name.
     */
    static void unpackClasses(Path aarDir, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs")))
            try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        for (Path jar : jars) unzip(jar, out);
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF entries are skipped, except those under META-INF/services and
                // .kotlin_module files.
                if (e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")
                        && !e.getName().endsWith(".kotlin_module")) continue;
                // Entries whose normalized path would leave out, such as ../x, are skipped.
                Path f = out.resolve(e.getName()).normalize();
                if (!f.startsWith(out)) continue;
                if (e.isDirectory()) Files.createDirectories(f);
                else {
                    Files.createDirectories(f.getParent());
                    Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void run(String... cmd) throws Exception {
        // The output is read fully before waiting and is printed to stderr only on a non-zero
        // exit, followed by an IllegalStateException that names the command.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }
}
