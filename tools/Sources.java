// Build step (run by exec-maven-plugin before compiling): mirrors src/main/java into the folder that kotlinc and
// javac compile, leaving out the first-commit files named in left-out.txt (unless whole=true: the whole tree).
// left-out.txt: one path (a file, or a folder ending in /) relative to src/main/java a line, then '  # reason'.
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class Sources {
    public static void main(String[] args) throws IOException {
        Map<String, String> a = new HashMap<>();
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path src = Paths.get(a.get("src")), out = Paths.get(a.get("out"));
        boolean whole = Boolean.parseBoolean(a.getOrDefault("whole", "false"));
        List<String> left = new ArrayList<>();
        if (!whole) {
            for (String line : Files.readAllLines(Paths.get(a.get("list")))) {
                String p = line.replaceAll("#.*", "").trim();
                if (!p.isEmpty()) left.add(p);
            }
        }
        Set<Path> wanted = new HashSet<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (left.stream().anyMatch(p -> p.endsWith("/") ? rel.startsWith(p) : rel.equals(p))) continue;
                Path to = out.resolve(rel);
                wanted.add(to);
                if (Files.exists(to) && Files.getLastModifiedTime(to).equals(Files.getLastModifiedTime(f))
                        && Files.size(to) == Files.size(f)) continue;
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        if (Files.exists(out)) {
            try (Stream<Path> files = Files.walk(out)) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList()))
                    if (!wanted.contains(f)) Files.delete(f);
            }
        }
        System.out.println("sources: " + wanted.size() + " files into " + out + (whole ? " (whole tree)" : ""));
    }
}
