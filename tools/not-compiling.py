#!/usr/bin/env python3
"""Finds the first-commit files that don't compile yet and writes them into pom.xml's excludes.

Compiles src/main/java, stubs/ and the generated R with javac and no source path, drops every file
that has an error, and repeats until the rest compiles. Needs `mvn generate-sources` first (R,
unpacked AARs) and the class path in target/cp.txt (mvn dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/cp.txt).
Usage: python3 tools/not-compiling.py
"""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = open('target/cp.txt').read().strip() + ':target/classes'
proc = os.path.expanduser('~/.m2/repository/com/github/bumptech/glide/compiler/4.12.0/compiler-4.12.0.jar') + ':' + os.path.expanduser('~/.m2/repository/com/github/bumptech/glide/annotations/4.12.0/annotations-4.12.0.jar')


def javas(root):
    return sorted(os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith('.java'))


tmp = tempfile.mkdtemp()
rdir = os.path.join(tmp, 'r')
subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', rdir] + javas('target/generated-sources/r'), check=True)
cp += ':' + rdir
main, stubs = javas('src/main/java'), javas('stubs')
excluded = set()
while True:
    files = stubs + [f for f in main if f not in excluded]
    argfile = os.path.join(tmp, 'files')
    open(argfile, 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-processorpath', proc, '-implicit:none',
                        '-source', '8', '-target', '8', '-d', os.path.join(tmp, 'out'), '-cp', cp, '-sourcepath', '',
                        '@' + argfile], capture_output=True, text=True)
    bad = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
    if r.returncode == 0 and not bad:
        break
    stub_bad = sorted(b for b in bad if b.startswith('stubs/'))
    if stub_bad or not bad:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('stubs/ must compile: ' + ', '.join(stub_bad))
    excluded |= bad
    print(len(excluded), 'excluded so far', file=sys.stderr)

rel = sorted(os.path.relpath(f, 'src/main/java') for f in excluded)
pom = open('pom.xml').read()
block = ''.join('                        <exclude>%s</exclude>\n' % f for f in rel)
pom = re.sub(r'(<!-- NOT-COMPILING[^\n]*\n)(?:\s*<exclude>[^\n]*\n)*', lambda m: m.group(1) + block, pom)
open('pom.xml', 'w').write(pom)
print('%d of %d files left out' % (len(rel), len(main)))
