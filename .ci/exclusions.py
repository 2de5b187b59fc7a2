#!/usr/bin/env python3
"""Recomputes the pom's exclusion lists: the greatest subset of src/main/java that compiles on its own, and the tests
of src/test/java that compile against it.

Compiles every file with no sourcepath, drops the files that have errors, and repeats until what is left compiles;
what was dropped (so closed under "is referenced by") goes between the BEGIN/END EXCLUDES markers of pom.xml, and the
tests that can't compile yet between the BEGIN/END TEST EXCLUDES markers.
Run from the project root with JAVA_HOME set to the Temurin 25 JDK."""
import os, re, shutil, subprocess, sys, tempfile
os.chdir(sys.argv[1] if len(sys.argv) > 1 else ".")
javac = os.path.join(os.environ["JAVA_HOME"], "bin", "javac")
with tempfile.NamedTemporaryFile("r", suffix=".cp") as f:
    subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + f.name], check=True)
    cp = f.read().strip()
lombok = [p for p in cp.split(":") if "/lombok/" in p][0]
def closure(roots, cp, out):
    """The greatest subset of the .java files under roots that compiles against cp, compiled into out."""
    files = sorted(f for root in roots for f in
                   subprocess.run(["find", root, "-name", "*.java"], capture_output=True, text=True).stdout.split())
    inc = set(files)
    error = re.compile(r"^(\S+?\.java):\d+: error:", re.M)
    while True:
        shutil.rmtree(out, ignore_errors=True)
        args = out + ".args"
        with open(args, "w") as a:
            a.write("\n".join(sorted(inc)))
        r = subprocess.run([javac, "--release", "21", "-Xmaxerrs", "1000000", "-nowarn", "-encoding", "UTF-8",
                            "-implicit:none", "-sourcepath", "", "-cp", cp, "-processorpath", lombok,
                            "-d", out, "@" + args], capture_output=True, text=True)
        bad = set(error.findall(r.stderr)) & inc
        if not bad:
            if r.returncode:
                sys.exit(r.stderr[-3000:])
            return files, inc
        inc -= bad

def put(pom, name, tag, excluded, root):
    begin, end = f"<!-- BEGIN {name} -->\n", f"<!-- END {name} -->"
    a, b = pom.index(begin) + len(begin), pom.index(end)
    return pom[:a] + "".join(f"            <{tag}>{p[len(root):]}</{tag}>\n" for p in excluded) + pom[b:]

work = tempfile.mkdtemp()
files, inc = closure(["src/main/java"], cp, os.path.join(work, "main"))
excluded = sorted(set(files) - inc)
tests, tinc = closure(["src/test/java", "stubs/stories-server/src"], os.path.join(work, "main") + ":" + cp,
                      os.path.join(work, "test"))
shutil.rmtree(work)
texcluded = sorted(t for t in set(tests) - tinc if t.startswith("src/test/java/"))
pom = open("pom.xml").read()
pom = put(pom, "EXCLUDES", "exclude", excluded, "src/main/java/")
pom = put(pom, "TEST EXCLUDES", "testExclude", texcluded, "src/test/java/")
open("pom.xml", "w").write(pom)
print(f"{len(inc)} files compile, {len(excluded)} excluded; {len(tinc)} test files compile, {len(texcluded)} excluded")
