// Build step run by gmavenplus at generate-sources (see pom.xml and shared/BUILD-NOTES.md):
// unpacks each AAR dependency, puts its classes on the class path, merges the library manifests
// into the app's, compiles the app's and the libraries' resources with Debian's aapt into
// target/resources.ap_ and it.bellevex.freddy.R, and writes each library's R with the final ids.

def target = new File(project.build.directory)
def base = project.basedir
def aars = new File(target, 'aars')
def rDir = new File(target, 'generated-sources/r')
def appPackage = 'it.bellevex.freddy'

def unzip = { File zip, File dest, Closure accept ->
    def zf = new java.util.zip.ZipFile(zip)
    try {
        zf.entries().each { e ->
            if (e.directory || !accept(e.name)) return
            def out = new File(dest, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { o -> o << zf.getInputStream(e) }
        }
    } finally {
        zf.close()
    }
}

// 1. Unpack every AAR; its classes go where the compiler (or, for tests, Robolectric) finds them.
def libs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aars, "${a.groupId}-${a.artifactId}")
    def classes = new File(a.scope == 'test' ? project.build.testOutputDirectory : project.build.outputDirectory)
    def done = new File(dir, '.unpacked')
    if (!done.exists()) {
        unzip(a.file, dir) { true }
        def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
        jars.findAll { it.exists() }.each { jar -> unzip(jar, classes) { !it.startsWith('META-INF/MANIFEST') } }
        done.text = ''
    }
    if (a.scope != 'test') libs << dir
}

// 2. Rewrites that make aapt v1 accept the newer library resources.
def macros = [:]
libs.each { lib ->
    if (!new File(lib, 'res').exists()) return
    new File(lib, 'res').eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { m -> macros[m[1]] = m[2] }
        }
    }
}
libs.each { lib ->
    def res = new File(lib, 'res')
    if (!res.exists() || new File(lib, '.rewritten').exists()) return
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.text
        def orig = text
        if (f.parentFile.name.startsWith('values')) {
            text = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
            text = text.replaceAll(/<attr\b[^>]*name="android:[^>]*>/) { tag -> tag.replaceAll(/\s+format="[^"]*"/, '') }
            text = text.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
        } else {
            text = text.replace('="@id/', '="@+id/')
        }
        if (text.contains('@macro/')) {
            text = text.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, name -> macros[name] ?: all }
        }
        if (text != orig) f.text = text
    }
    new File(lib, '.rewritten').text = ''
}

// 3. Merged manifest: the libraries' permissions and application components join the app's.
def manifest = new File(base, 'src/main/AndroidManifest.xml').text
def permissions = new LinkedHashSet()
def components = new StringBuilder()
libs.each { lib ->
    def f = new File(lib, 'AndroidManifest.xml')
    if (!f.exists()) return
    def text = f.text.replace('${applicationId}', appPackage)
    (text =~ /(?s)<uses-permission\b.*?\/>/).each { permissions << it.replaceAll(/\s+/, ' ') }
    def app = text =~ /(?s)<application\b[^>]*(?<!\/)>(.*?)<\/application>/
    if (app.find()) components << app.group(1) << '\n'
}
// A component that several libraries declare (Firebase's ComponentDiscoveryService) is merged
// into the first, which gets the meta-data of all.
def pattern = /(?s)<(service|activity|receiver|provider)\b[^>]*?android:name="([^"]+)"[^>]*?(?:\/>|>(.*?)<\/\1>)/
def extras = [:]
def seen = [] as Set
def unique = components.toString().replaceAll(pattern) { all, tag, name, inner ->
    if (seen.add(name)) return all
    extras.get(name, new StringBuilder()) << (inner ?: '')
    return ''
}
extras.each { name, inner ->
    unique = unique.replaceFirst(/(?s)(android:name="${java.util.regex.Pattern.quote(name)}".*?)(<\/(service|activity|receiver|provider)>)/,
            '$1' + java.util.regex.Matcher.quoteReplacement(inner.toString()) + '$2')
}
components = unique
def at = manifest.indexOf('<application')
def end = manifest.lastIndexOf('</application>')
def merged = manifest.substring(0, at) + permissions.join('\n') + '\n    ' + manifest.substring(at, end) + components + manifest.substring(end)
if (!merged.contains('xmlns:tools')) merged = merged.replaceFirst(/<manifest\b/, '<manifest xmlns:tools="http://schemas.android.com/tools"')
def mergedFile = new File(target, 'AndroidManifest.xml')
mergedFile.text = merged

// 4. aapt: the app's resources first, then each library's (the leftmost -S wins).
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', mergedFile.path, '-S', new File(base, 'src/main/res').path]
libs.each { lib -> if (new File(lib, 'res').exists()) cmd += ['-S', new File(lib, 'res').path] }
cmd += ['-I', new File(target, 'android-all-14.jar').path, '-J', rDir.path, '-F', new File(target, 'resources.ap_').path,
        '--output-text-symbols', target.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// 5. Each library's R: the names of its R.txt with the app's final values.
def values = [:]
new File(target, 'R.txt').eachLine { line ->
    def p = line.split(' ', 4)
    values["${p[1]} ${p[2]}"] = p[3]
}
def byPackage = [:]
libs.each { lib ->
    def txt = new File(lib, 'R.txt')
    def m = new File(lib, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
    if (!txt.exists() || !m.find() || m.group(1) == appPackage) return
    def names = byPackage.get(m.group(1), new TreeSet())
    txt.eachLine { line -> def p = line.split(' ', 4); if (p.length == 4) names << "${p[0]} ${p[1]} ${p[2]}" }
}
byPackage.each { pkg, names ->
    def types = [:]
    names.each { n ->
        def (kind, type, name) = n.split(' ')
        def value = values["${type} ${name}"]
        if (value != null) types.get(type, []) << "        public static ${kind} ${name} = ${value};"
    }
    def out = new File(rDir, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.withWriter { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        types.each { type, fields -> w << "    public static final class ${type} {\n" << fields.join('\n') << "\n    }\n" }
        w << "}\n"
    }
}
project.addCompileSourceRoot(rDir.path)
