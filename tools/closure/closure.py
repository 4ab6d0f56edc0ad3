#!/usr/bin/env python3
"""Dev-time helper, NOT part of the build.  Usage: python3 tools/closure/closure.py [pom.xml]
(with a pom path it rewrites the lines between the BEGIN/END closure markers in place).
Computes the Gradle-like ("highest requested version wins") closure of top.txt by reading POMs (fetched in batches through Maven) and
prints pom.xml <dependency> lines: AAR-packaged modules get <type>aar</type> and a '*'
exclusion (their POMs name AAR deps without <type>, which Maven would fetch as missing .jar);
jar modules are declared plainly so Maven still brings their own (jar) subtrees."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from collections import defaultdict
HERE = os.path.dirname(os.path.abspath(__file__))
M2 = os.path.expanduser('~/.m2/repository')
PINS = {'org.robolectric:nativeruntime-dist-compat': '1.0.19'}
SKIP = {'org.jetbrains.kotlin:kotlin-stdlib-common', 'org.jetbrains.kotlin:kotlin-test-common',
        'org.jetbrains.kotlin:kotlin-test-annotations-common'}

def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit(): out.append((3, int(p)))
        else:
            q = {'alpha': 0, 'beta': 1, 'rc': 2}.get(re.sub(r'\d+$', '', p).lower(), -1)
            n = re.search(r'(\d+)$', p); out.append((q, int(n.group(1)) if n else 0))
    return out + [(2.5, 0)]

def pom_path(k, v):
    g, a = k.split(':'); return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')

def fetch(kvs):
    kvs = [(k, v) for k, v in kvs if not os.path.exists(pom_path(k, v))]
    if not kvs: return
    ex = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    d = ''.join(f'<dependency><groupId>{k.split(":")[0]}</groupId><artifactId>{k.split(":")[1]}</artifactId>'
                f'<version>{v}</version><type>pom</type>{ex}</dependency>' for k, v in kvs)
    os.makedirs(os.path.join(HERE, 'fetch'), exist_ok=True)
    open(os.path.join(HERE, 'fetch', 'pom.xml'), 'w').write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId>'
        f'<artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging><dependencies>{d}</dependencies></project>')
    subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(HERE, 'fetch', 'pom.xml'), 'dependency:resolve'],
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

NS = '{http://maven.apache.org/POM/4.0.0}'
info = {}
def read(k, v):
    if (k, v) in info: return info[(k, v)]
    p = pom_path(k, v)
    if not os.path.exists(p): info[(k, v)] = None; return None
    r = ET.parse(p).getroot()
    t = lambda e, n: (e.findtext(NS + n) or '').strip()
    pack = t(r, 'packaging') or 'jar'
    simple = r.find(NS + 'parent') is None
    deps = []
    for d in r.findall(f'{NS}dependencies/{NS}dependency'):
        if t(d, 'scope') in ('test', 'provided', 'system') or t(d, 'optional') == 'true': continue
        ver = t(d, 'version')
        if not ver or '$' in ver: continue
        m = re.match(r'^[\[(]([^,\])]*)', ver)
        if m: ver = m.group(1)
        dk = t(d, 'groupId') + ':' + t(d, 'artifactId')
        if dk in SKIP: continue
        exc = {t(e, 'groupId') + ':' + t(e, 'artifactId') for e in d.findall(f'{NS}exclusions/{NS}exclusion')}
        deps.append((dk, ver, exc))
    info[(k, v)] = (pack, simple, deps); return info[(k, v)]

def excluded(k, exc):
    g = k.split(':')[0]
    return k in exc or f'{g}:*' in exc or '*:*' in exc

roots = []
for l in open(os.path.join(HERE, 'top.txt')):
    l = l.split('#')[0].strip()
    if l: g, a, v, s = l.split(':'); roots.append((f'{g}:{a}', v, s))

sel = {k: v for k, v, s in roots}; sel.update(PINS)
for it in range(30):
    # traverse with current selection; collect requested versions of reachable nodes
    reqs, scope, frontier, seen = defaultdict(set), {}, [(k, v, s, frozenset()) for k, v, s in roots], set()
    while frontier:
        fetch([(k, sel.get(k, v)) for k, v, s, e in frontier])
        nxt = []
        for k, v, s, exc in frontier:
            reqs[k].add(v)
            if scope.get(k) != 'compile': scope[k] = s
            cur = sel.get(k, v)
            if (k, cur, s) in seen: continue
            seen.add((k, cur, s))
            pi = read(k, cur)
            if pi is None: print(f'!! missing POM {k}:{cur}', file=sys.stderr); continue
            pack, simple, deps = pi
            for dk, dv, dexc in deps:
                if not excluded(dk, exc): nxt.append((dk, dv, s, exc | dexc))
        frontier = nxt
    new = {k: (PINS.get(k) or max(vs, key=vkey)) for k, vs in reqs.items()}
    print(f'iteration {it}: {len(new)} modules', file=sys.stderr)
    if new == {k: sel.get(k) for k in new}: break
    sel.update(new)

ex = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
lines = []
for k in sorted(reqs, key=lambda k: (scope[k] != 'compile', k)):
    v = sel[k]; pi = read(k, v)
    pack = pi[0] if pi else '?'
    if pack == 'pom' or any(dk in (k + '-android', k + '-jvm') for dk, dv, e in pi[2]): continue  # KMP root: only its -android/-jvm variant has a file
    g, a = k.split(':')
    typ = '<type>aar</type>' if pack == 'aar' else ''
    sc = '' if scope[k] == 'compile' else f'<scope>{scope[k]}</scope>'
    lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{sc}{ex if pack == "aar" else ""}</dependency>')
if len(sys.argv) > 1:
    pom = open(sys.argv[1]).read()
    b, e = '<!-- BEGIN closure (generated by tools/closure/closure.py) -->', '<!-- END closure -->'
    i, j = pom.index(b) + len(b), pom.index(e)
    open(sys.argv[1], 'w').write(pom[:i] + '\n' + '\n'.join(lines) + '\n    ' + pom[j:])
    print(f'{sys.argv[1]}: {len(lines)} dependencies written', file=sys.stderr)
else:
    print('\n'.join(lines))
