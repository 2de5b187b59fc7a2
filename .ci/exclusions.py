#!/usr/bin/env python3
"""Recomputes the pom's exclusion list: the greatest subset of src/main/java that compiles on its own.

Compiles every file with no sourcepath, drops the files that have errors, and repeats until what is left compiles;
what was dropped (so closed under "is referenced by") goes between the BEGIN/END EXCLUDES markers of pom.xml.
Run from the project root with JAVA_HOME set to the Temurin 25 JDK."""
import os, re, subprocess, sys, tempfile
os.chdir(sys.argv[1] if len(sys.argv) > 1 else ".")
javac = os.path.join(os.environ["JAVA_HOME"], "bin", "javac")
with tempfile.NamedTemporaryFile("r", suffix=".cp") as f:
    subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + f.name], check=True)
    cp = f.read().strip()
lombok = [p for p in cp.split(":") if "/lombok/" in p][0]
files = sorted(subprocess.run(["find", "src/main/java", "-name", "*.java"], capture_output=True, text=True).stdout.split())
inc = set(files)
error = re.compile(r"^(src/main/java/\S+?\.java):\d+: error:", re.M)
while True:
    with tempfile.TemporaryDirectory() as out:
        args = os.path.join(out, "args")
        with open(args, "w") as a:
            a.write("\n".join(sorted(inc)))
        r = subprocess.run([javac, "--release", "21", "-Xmaxerrs", "1000000", "-nowarn", "-encoding", "UTF-8",
                            "-implicit:none", "-sourcepath", "", "-cp", cp, "-processorpath", lombok,
                            "-d", os.path.join(out, "classes"), "@" + args], capture_output=True, text=True)
    bad = set(error.findall(r.stderr)) & inc
    if not bad:
        if r.returncode:
            sys.exit(r.stderr[-3000:])
        break
    inc -= bad
excluded = [p[len("src/main/java/"):] for p in sorted(set(files) - inc)]
pom = open("pom.xml").read()
begin, end = "<!-- BEGIN EXCLUDES -->\n", "<!-- END EXCLUDES -->"
a, b = pom.index(begin) + len(begin), pom.index(end)
pom = pom[:a] + "".join(f"            <exclude>{p}</exclude>\n" for p in excluded) + pom[b:]
open("pom.xml", "w").write(pom)
print(f"{len(inc)} files compile, {len(excluded)} excluded")
